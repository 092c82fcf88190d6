/*
 * Simulates files written by older versions and checks that opening them through the tables
 * upgrades them. oldFile writes a file as onCreate makes it, strips the listed tables and columns,
 * and stamps an old version. Opening a table then runs the upgrade, and the result is compared,
 * table by table and column by column, with createdSchema, a fresh onCreate in memory. The version
 * 44 test also checks the data moved by the steps posted to the main looper and the renamed image
 * files.
 */
package com.dalmerel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dalmerel.model.MediaResponse;
import com.dalmerel.utils.FileUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FileLocationContext location = new FileLocationContext(context);

    /** Each table of the file with its column names. */
    static Map<String, Set<String>> schema(SQLiteDatabase db) {
        // The sorted map and sets make the comparison ignore the order in which tables and columns
        // are listed.
        Map<String, Set<String>> tables = new TreeMap<>();
        // android_metadata and sqlite_sequence are made by Android and SQLite themselves, not by
        // the table definitions, so they are left out.
        Cursor names = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        while (names.moveToNext()) {
            Set<String> columns = new TreeSet<>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + names.getString(0) + ")", null);
            while (info.moveToNext()) {
                // Names are lowercased so answerGroupId and answergroupid count as the same
                // column; the checks below use lowercase names.
                columns.add(info.getString(1).toLowerCase());
            }
            info.close();
            tables.put(names.getString(0), columns);
        }
        names.close();
        return tables;
    }

    /** The schema that onCreate gives a new file of this name. */
    static Map<String, Set<String>> createdSchema(Context context, String databaseName) {
        // An in-memory database with no path, so building the expected schema never touches the
        // file being checked.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // onCreate is called directly on a database with no version, so no upgrade step runs.
        new SurveyPocketDatabaseHelper(new FileLocationContext(context), databaseName).onCreate(db);
        Map<String, Set<String>> schema = schema(db);
        db.close();
        return schema;
    }

    /**
     * Writes the file as onCreate makes it, less the listed tables ("-name") and columns
     * ("table column..."), at the given version.
     */
    private SQLiteDatabase oldFile(String databaseName, int version, String... removed) {
        // The real file at the path FileLocationContext gives, so the tables later open this same
        // file.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(location.getDatabasePath(databaseName), null);
        new SurveyPocketDatabaseHelper(location, databaseName).onCreate(db);
        for (String entry : removed) {
            String[] words = entry.split(" ");
            // A leading - drops the whole table; any further words name columns of the first
            // word's table to drop, e.g. "answer answerGroupId" drops one column.
            if (words[0].startsWith("-")) {
                db.execSQL("DROP TABLE " + words[0].substring(1));
            }
            for (int i = 1; i < words.length; i++) {
                db.execSQL("ALTER TABLE " + words[0] + " DROP COLUMN " + words[i]);
            }
        }
        // Stamping an old version makes the next helper open run onUpgrade from it; the caller
        // closes the returned database first.
        db.setVersion(version);
        return db;
    }

    /** The schema of the file of this name in the app's folder. */
    static Map<String, Set<String>> fileSchema(String databaseName) {
        // Opened directly by path and read-only, so reading the schema does not create or upgrade
        // the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtilities.getAppFolder() + databaseName, null, SQLiteDatabase.OPEN_READONLY);
        Map<String, Set<String>> schema = schema(db);
        db.close();
        return schema;
    }

    @Test
    public void version54SurveyFileGainsAnswerGroupId() {
        // A version 54 survey file that lacks only answer.answerGroupId.
        oldFile(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME, 54, "answer answerGroupId").close();

        // This read is the only step between writing the old file and checking it, so it is what
        // must run the upgrade.
        new SurveyTable(context).getAllSurveys();

        assertTrue(fileSchema(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME).get("answer").contains("answergroupid"));
        assertEquals(createdSchema(context, SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME), fileSchema(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME));
    }

    @Test
    public void version44FilesEndWithCurrentSchemaAndMigratedData() throws Exception {
        // Version 44 files lack four whole tables and many columns, so the upgrade has to add each
        // back to match onCreate.
        SQLiteDatabase survey = oldFile(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME, 44,
                "-survey_part", "-category", "-device_variables", "-block_randomizer",
                "answer answerGroupId randomizationType orderNumber",
                "survey terminationMessage surveyAutoSubmitMode",
                "section settings enableRanking surveyPartID displayOrder validationType customVariableIndex",
                "question displayOrder hasAnswerAdvancedRandomization hasQuestionAdvancedRandomization surveyPartRandomizationType " +
                        "randomOptionCount randomizationType randomQuestionCount validationType regex customValidationMessage");
        // Customer 1's French matches language id 7; customer 2's Klingon matches nothing, so its
        // id 5 must stay.
        survey.execSQL("INSERT INTO preferred_language (id, value) VALUES (3, 'English'), (7, 'French')");
        survey.execSQL("INSERT INTO customer_info (customerID, preferredLanguage, preferredLangaugeId) VALUES (1, 'French', 0), (2, 'Klingon', 5)");
        survey.close();
        SQLiteDatabase response = oldFile(SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME, 44,
                "-media_response", "-sync_logs", "survey_response country countryCode state locality", "question_response extraData");
        // Session 100 belongs to survey 9, the surveyID the copied media answer must pick up.
        response.execSQL("INSERT INTO survey_response (session_id, survey_id) VALUES (100, 9)");
        // Of the two answers only the qType '22' photo is expected to reach media_response; the
        // '3' text answer is not.
        response.execSQL("INSERT INTO question_response (sectionID, sessionID, questionID, answerID, answer, qType) " +
                "VALUES (2, 100, 11, 1, 'photo.jpg', '22'), (2, 100, 12, 4, 'typed text', '3')");
        response.close();
        File images = new File(FileUtilities.getImageFolder());
        images.mkdirs();
        // One image is named with its whole URL encoded, which decodes to a name holding '/', and
        // one is already bare.
        assertTrue(new File(images, URLEncoder.encode("https://example.org/img/a.png", "UTF-8")).createNewFile());
        assertTrue(new File(images, "b.png").createNewFile());

        // Opening both files runs both upgrades; the data steps are posted to the main looper
        // rather than run here.
        new SurveyTable(context).getAllSurveys();
        MediaResponseTable mediaResponseTable = new MediaResponseTable(context);
        mediaResponseTable.getAllMediaResponsesBySessionId(100);
        // Running the main looper's queue now carries out the posted copy and language update,
        // each on its own connection after the upgrade has committed; without it the data checks
        // below would see nothing moved.
        shadowOf(Looper.getMainLooper()).idle();

        // The upgrade from 44 is expected to set this static flag.
        assertTrue(SurveyPocketDatabaseHelper.isMigrateInReactApp);
        assertEquals(createdSchema(context, SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME), fileSchema(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME));
        assertEquals(createdSchema(context, SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME), fileSchema(SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME));
        ArrayList<MediaResponse> media = new ArrayList<>(mediaResponseTable.getAllMediaResponsesBySessionId(100));
        // Only the photo answer was copied, with survey 9 taken from survey_response and its qType
        // read back as the number 22.
        assertEquals(1, media.size());
        assertEquals(9, media.get(0).surveyID);
        assertEquals(11, media.get(0).questionID);
        assertEquals(22, media.get(0).qType);
        // A new helper reads the file that the looper work wrote to.
        SQLiteDatabase migrated = new SurveyPocketDatabaseHelper(location, SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME).getReadableDatabase();
        Cursor languages = migrated.rawQuery("SELECT preferredLangaugeId FROM customer_info ORDER BY customerID", null);
        languages.moveToFirst();
        assertEquals(7, languages.getInt(0));
        languages.moveToNext();
        assertEquals(5, languages.getInt(0));
        languages.close();
        // The encoded name became a.png, b.png kept its name, and no third file appeared.
        assertTrue(new File(images, "a.png").exists());
        assertTrue(new File(images, "b.png").exists());
        assertEquals(2, images.list().length);
    }
}
