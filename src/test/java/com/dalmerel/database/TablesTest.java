/*
 * Exercises SurveyTable, MediaResponseTable and SurveyPocketDatabaseHelper against real files in
 * the app folder under Robolectric. The tests build full model objects with the two helpers,
 * insert them through open tables, then read back by survey id or session and compare field by
 * field. The schema test compares each file with what onCreate gives a fresh in-memory database,
 * using UpgradeTest's helpers. The helper test covers the table list, column names and rebuilding
 * a table to add a primary key.
 */
package com.dalmerel.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dalmerel.model.MediaResponse;
import com.dalmerel.model.Survey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills every public field except _id, which the table assigns, so a read-back can be compared
     * field by field.
     */
    private static Survey survey(int id, boolean hasBanner) {
        Survey survey = new Survey();
        survey.id = id;
        survey.title = "Title " + id;
        survey.subtitle = "Subtitle";
        survey.connectURL = "https://example.org/connect";
        survey.frequency = 2;
        survey.hasBanner = hasBanner;
        survey.banner = "https://example.org/img/banner.png";
        survey.nextButtonText = "Next";
        survey.backButtonText = "Back";
        survey.thankYouMessage = "Thanks";
        survey.terminationMessage = "Bye";
        survey.startSurveyText = "Start";
        survey.logoURL = "https://example.org/logo.png";
        survey.logoAlignment = "left";
        survey.logic = "{}";
        survey.hasScoringLogic = true;
        survey.screener_text = "Screener";
        survey.finishButtonText = "Finish";
        survey.surveyInteractiveMode = 3;
        survey.surveyAutoSubmitMode = true;
        return survey;
    }

    /**
     * Only session, section and question vary; surveyID 9, answerID 1 and qType 22 are the same
     * for every answer, and the answer text carries the question id, e.g. photo12.jpg.
     */
    private static MediaResponse media(long sessionID, long sectionID, int questionID) {
        MediaResponse response = new MediaResponse();
        response.surveyID = 9;
        response.sessionID = sessionID;
        response.sectionID = sectionID;
        response.questionID = questionID;
        response.answerID = 1;
        response.qType = 22;
        response.answer = "photo" + questionID + ".jpg";
        return response;
    }

    @Test
    public void openingTablesCreatesBothFilesWithTheCurrentSchema() {
        // Opening is what creates or upgrades each file before the schemas are compared.
        new SurveyTable(context).open();
        new MediaResponseTable(context).open();

        for (String name : new String[]{SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME, SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME}) {
            assertEquals(UpgradeTest.createdSchema(context, name), UpgradeTest.fileSchema(name));
        }

        // Dropping and recreating a table rebuilds that table alone, at the current schema.
        SQLiteDatabase survey = new SurveyPocketDatabaseHelper(new FileLocationContext(context), SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME).getWritableDatabase();
        // Removing a column first means the later check passes only if the drop and create really
        // replace the table; a table left in place would still lack terminationMessage.
        survey.execSQL("ALTER TABLE survey DROP COLUMN terminationMessage");
        survey.execSQL(SurveyTable.DROP_TABLE);
        survey.execSQL(SurveyTable.CREATE_TABLE);
        SQLiteDatabase response = new SurveyPocketDatabaseHelper(new FileLocationContext(context), SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME).getWritableDatabase();
        response.execSQL(MediaResponseTable.DROP_TABLE);
        response.execSQL(MediaResponseTable.CREATE_TABLE);
        for (String name : new String[]{SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME, SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME}) {
            assertEquals(UpgradeTest.createdSchema(context, name), UpgradeTest.fileSchema(name));
        }
    }

    @Test
    public void surveysRoundTripThroughTheTable() throws Exception {
        SurveyTable surveyTable = new SurveyTable(context);
        surveyTable.open();
        Survey written = survey(41, true);
        surveyTable.insert(written);
        surveyTable.insert(survey(42, false));

        Survey read = surveyTable.getSurveyBySurveyId(41);
        // Reflection walks every public Survey field; _id is assigned by the table and banner is
        // rewritten on read, so both are skipped.
        for (java.lang.reflect.Field field : Survey.class.getFields()) {
            if (!field.getName().equals("_id") && !field.getName().equals("banner")) {
                assertEquals(field.getName(), field.get(written), field.get(read));
            }
        }
        // A banner is stored as the image folder plus the URL's last path part: .../img/banner.png
        // reads back as imageLocation + banner.png.
        assertEquals(surveyTable.imageLocation + "banner.png", read.banner);
        assertTrue(surveyTable.imageLocation.endsWith("/images/"));
        // With hasBanner false the banner reads back empty, not as the URL.
        assertEquals("", surveyTable.getSurveyBySurveyId(42).banner);
        // An unknown survey id gives null rather than an empty Survey.
        assertNull(surveyTable.getSurveyBySurveyId(43));
        List<Survey> all = new ArrayList<>(surveyTable.getAllSurveys());
        assertEquals(2, all.size());
        // getAllSurveys is expected to return rows in insertion order, 41 then 42.
        assertEquals(42, all.get(1).id);

        // update takes the row's _id, not the survey id, and sets that row's frequency.
        surveyTable.update(read._id, 7);
        assertEquals(7, surveyTable.getSurveyBySurveyId(41).frequency);
    }

    @Test
    public void arrayInsertReadsSixteenSlotsWithAndWithoutBanner() {
        SurveyTable surveyTable = new SurveyTable(context);
        surveyTable.open();
        // The sixteen values carry id and frequency as strings and hasBanner as the sixth value,
        // with the banner URL right after it.
        surveyTable.insert(new Object[]{"51", "Title", "Sub", "url", "4", true, "https://example.org/x/top.png",
                "Next", "Back", "Thanks", "Start", "logo", "{}", false, "Screener", "Finish"});
        surveyTable.insert(new Object[]{"52", "Title", "Sub", "url", "4", false, "ignored",
                "Next", "Back", "Thanks", "Start", "logo", "{}", true, "Screener", "Finish"});

        Survey withBanner = surveyTable.getSurveyBySurveyId(51);
        // As with model inserts, top.png is all that is kept of the URL.
        assertEquals(surveyTable.imageLocation + "top.png", withBanner.banner);
        assertEquals("Next", withBanner.nextButtonText);
        assertEquals("Finish", withBanner.finishButtonText);
        Survey withoutBanner = surveyTable.getSurveyBySurveyId(52);
        // With hasBanner false the given banner text is dropped, though it is not a URL at all.
        assertEquals("", withoutBanner.banner);
        assertEquals("Next", withoutBanner.nextButtonText);
        // The boolean after the logic text is expected to land in hasScoringLogic.
        assertTrue(withoutBanner.hasScoringLogic);
    }

    @Test
    public void mediaResponsesAreCountedAndDeletedPerSession() {
        MediaResponseTable table = new MediaResponseTable(context);
        table.open();
        // Session 100 gets questions 11 and 12 in section 2 and 13 in section 3; session 200 holds
        // one more answer to show deletes stay within their session.
        table.insert(media(100, 2, 11));
        table.insert(media(100, 2, 12));
        table.insert(media(100, 3, 13));
        table.insert(media(200, 2, 11));

        List<MediaResponse> session = new ArrayList<>(table.getAllMediaResponsesBySessionId(100));
        assertEquals(3, session.size());
        // Rows come back in insertion order, question 11 first.
        assertEquals("photo11.jpg", session.get(0).answer);
        assertEquals(9, session.get(0).surveyID);
        assertEquals(2, session.get(0).sectionID);
        assertEquals(3, table.getCountForSessionId(100));
        // A session with no rows counts as -1, not 0.
        assertEquals(-1, table.getCountForSessionId(0));

        // Session 0 and section 0 match nothing, so the count stays at 3.
        table.deleteLastResponse(0, "11");
        table.deleteResponseWithSectionId(100, "0");
        assertEquals(3, table.getCountForSessionId(100));
        // Deleting by question id, passed as text, removes question 11 only.
        table.deleteLastResponse(100, "11");
        assertEquals(2, table.getCountForSessionId(100));
        // Deleting section 2 now takes question 12, leaving question 13 from section 3.
        table.deleteResponseWithSectionId(100, "2");
        assertEquals(1, table.getCountForSessionId(100));
        assertEquals(13, table.getAllMediaResponsesBySessionId(100).iterator().next().questionID);
        // Session 200 still holds its answer, though it shares question 11 and section 2 with the
        // rows removed.
        assertEquals(1, table.getCountForSessionId(200));
    }

    @Test
    public void helperListsTablesAndColumnsAndAddsPrimaryKeys() {
        SurveyTable surveyTable = new SurveyTable(context);
        surveyTable.open();
        surveyTable.insert(survey(41, false));
        SurveyPocketDatabaseHelper helper = new SurveyPocketDatabaseHelper(new FileLocationContext(context), SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME);

        List<?> tables = helper.getTableNames();
        // Each entry is the table name, its row count in parentheses and " >>"; the one insert
        // gives survey (1), and answer is listed though empty.
        assertTrue(tables.toString(), tables.contains("survey (1) >>"));
        assertTrue(tables.contains("answer (0) >>"));
        String[] columns = helper.getColumnNames("survey");
        // As many columns as Survey has public fields, with surveyAutoSubmitMode last.
        assertEquals(21, columns.length);
        assertEquals("surveyAutoSubmitMode", columns[20]);

        SQLiteDatabase db = helper.getWritableDatabase();
        // legacy has a plain id column and no primary key.
        db.execSQL("CREATE TABLE legacy (id INTEGER, text TEXT)");
        db.execSQL("INSERT INTO legacy VALUES (5, 'five')");
        // After the rebuild the table has the new definition's columns and keeps its row, with the
        // old id 5 now in _id.
        helper.addPrimaryKeyToTable(db, "CREATE TABLE legacy (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)", "legacy", "_id", "_id, text");
        assertArrayEquals(new String[]{"_id", "text"}, helper.getColumnNames("legacy"));
        Cursor cursor = db.rawQuery("SELECT _id, text FROM legacy", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(5, cursor.getInt(0));
        assertEquals("five", cursor.getString(1));
        cursor.close();
        // No legacy_old table is left behind after the rebuild.
        assertEquals(0, helper.rawCount(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'legacy_old'"));

        // A copy that fails is reported to the caller, not swallowed.
        db.execSQL("CREATE TABLE mismatched (id INTEGER, text TEXT, extra TEXT)");
        // Same call shape as for legacy; only the source table's extra column differs, and the
        // SQLiteException is expected to reach this call.
        assertThrows(SQLiteException.class, () -> helper.addPrimaryKeyToTable(db,
                "CREATE TABLE mismatched (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)", "mismatched", "_id", "_id, text"));
    }
}
