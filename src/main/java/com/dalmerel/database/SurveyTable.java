/*
 * Data access for the survey table in the survey database, storing each survey's texts, logo and
 * banner settings, logic and mode flags. Rows are written from either a positional Object[] or a
 * Survey model, and hydrateNewObject reads them back into Survey models. The banner is stored as a
 * file name only and gets the imageLocation prefix on read, so the write and read paths must agree
 * on that form. Lookups match the id column, while update matches the _id key.
 */
package com.dalmerel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmerel.model.BaseModel;
import com.dalmerel.model.Survey;
import com.dalmerel.utils.FileUtilities;

import java.util.ArrayList;
import java.util.Collection;

public class SurveyTable extends TableHelper {

    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS survey (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, subtitle TEXT, connectURL TEXT, frequency TEXT, banner TEXT, hasBanner BOOLEAN, nextButtonText TEXT, backButtonText TEXT, thankYouMessage TEXT, terminationMessage TEXT, startSurveyText TEXT, logoURL TEXT, logoAlignment TEXT, logic TEXT, hasScoringLogic BOOLEAN, screener_text TEXT, finish_button_text TEXT, surveyInteractiveMode INTEGER, surveyAutoSubmitMode BOOLEAN); ";
    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    static final String DROP_TABLE = "DROP TABLE IF EXISTS survey";

    public SurveyTable(Context context) {
        super(context, SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME);
        this.TABLE = "survey";
        this.COLUMNS = new String[]{"_id", "id", "title", "subtitle", "connectURL", "frequency", "banner", "hasBanner", "nextButtonText", "backButtonText", "thankYouMessage", "terminationMessage", "startSurveyText", "logoURL", "logoAlignment", "logic", "hasScoringLogic", "screener_text", "finish_button_text", "surveyInteractiveMode, surveyAutoSubmitMode"};
        this.PKEY = "_id";
    }

    /**
     * Reads 16 slots in a fixed order: id, title, subtitle, connectURL, frequency, hasBanner,
     * banner, next and back button texts, thank-you message, start text, logo URL, logic,
     * hasScoringLogic, screener text and finish button text. It doesn't write terminationMessage,
     * logoAlignment or the two mode columns. A slot of the wrong type throws ClassCastException,
     * and a null hasBanner throws on unboxing.
     */
    @Override
    public void insert(Object[] surveyFields) {
        ContentValues values = new ContentValues();
        int i = 0;
        values.put("id", (String) surveyFields[i++]);
        values.put("title", (String) surveyFields[i++]);
        values.put("subtitle", (String) surveyFields[i++]);
        values.put("connectURL", (String) surveyFields[i++]);
        values.put("frequency", (String) surveyFields[i++]);
        // hasBanner decides how the following slot is used, so it must come right before the
        // banner slot.
        Boolean hasBanner = (Boolean) surveyFields[i++];
        if (hasBanner) {
            values.put("banner", FileUtilities.getFileNameFromURL((String) surveyFields[i++]));
        } else {
            values.put("banner", "");
            // the banner slot is present even when there is no banner
            i++;
        }
        values.put("hasBanner", hasBanner);
        values.put("nextButtonText", (String) surveyFields[i++]);
        values.put("backButtonText", (String) surveyFields[i++]);
        values.put("thankYouMessage", (String) surveyFields[i++]);
        values.put("startSurveyText", (String) surveyFields[i++]);
        values.put("logoURL", (String) surveyFields[i++]);
        values.put("logic", (String) surveyFields[i++]);
        values.put("hasScoringLogic", ((Boolean) surveyFields[i++]).booleanValue());
        values.put("screener_text", (String) surveyFields[i++]);
        values.put("finish_button_text", (String) surveyFields[i++]);
        db.insert(TABLE, null, values);

    }

    /**
     * Matches on the _id primary key, not the id column that getSurveyBySurveyId searches, so
     * surveyID here must be the local row key. The connection is opened and closed around this one
     * update.
     */
    public void update(int surveyID, int frequency) {
        open();
        String sql = PKEY + "=?";
        String[] surveyPKID = new String[]{String.valueOf(surveyID)};
        ContentValues tableValues = new ContentValues();
        tableValues.put("frequency", frequency);
        db.update(TABLE, tableValues, sql, surveyPKID);
        close();
    }

    /**
     * Writes every column except _id and, unlike the array form, also sets terminationMessage,
     * logoAlignment and both mode flags. The banner URL goes through getFileNameFromURL only when
     * hasBanner is true; otherwise an empty string is stored.
     */
    @Override
    public void insert(BaseModel baseModel) {
        Survey survey = (Survey) baseModel;
        ContentValues values = new ContentValues();
        values.put("id", survey.id);
        values.put("title", survey.title);
        values.put("subtitle", survey.subtitle);
        values.put("connectURL", survey.connectURL);
        values.put("frequency", survey.frequency);
        if (survey.hasBanner) {
            values.put("banner", FileUtilities.getFileNameFromURL(survey.banner));
        } else {
            values.put("banner", "");
        }
        values.put("hasBanner", survey.hasBanner);
        values.put("nextButtonText", survey.nextButtonText);
        values.put("backButtonText", survey.backButtonText);
        values.put("thankYouMessage", survey.thankYouMessage);
        values.put("terminationMessage", survey.terminationMessage);
        values.put("startSurveyText", survey.startSurveyText);
        values.put("logoURL", survey.logoURL);
        values.put("logoAlignment", survey.logoAlignment);
        values.put("logic", survey.logic);
        values.put("hasScoringLogic", survey.hasScoringLogic);
        values.put("screener_text", survey.screener_text);
        values.put("finish_button_text", survey.finishButtonText);
        values.put("surveyInteractiveMode", survey.surveyInteractiveMode);
        values.put("surveyAutoSubmitMode", survey.surveyAutoSubmitMode);
        db.insert(TABLE, null, values);
    }

    public String getTableName() {
        return TABLE;
    }

    @Override
    BaseModel hydrateNewObject(Cursor cursor) {
        Survey newSurvey = new Survey();
        newSurvey._id = cursor.getInt(cursor.getColumnIndex(PKEY));
        newSurvey.id = cursor.getInt(cursor.getColumnIndex("id"));
        newSurvey.title = cursor.getString(cursor.getColumnIndex("title"));
        newSurvey.subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
        newSurvey.connectURL = cursor.getString(cursor.getColumnIndex("connectURL"));
        newSurvey.frequency = cursor.getInt(cursor.getColumnIndex("frequency"));
        newSurvey.hasBanner = cursor.getInt(cursor.getColumnIndex("hasBanner")) > 0;
        if (newSurvey.hasBanner) {
            newSurvey.banner = imageLocation + cursor.getString(cursor.getColumnIndex("banner"));
        } else {
            newSurvey.banner = "";
        }
        newSurvey.nextButtonText = cursor.getString(cursor.getColumnIndex("nextButtonText"));
        newSurvey.backButtonText = cursor.getString(cursor.getColumnIndex("backButtonText"));
        newSurvey.thankYouMessage = cursor.getString(cursor.getColumnIndex("thankYouMessage"));
        newSurvey.terminationMessage = cursor.getString(cursor.getColumnIndex("terminationMessage"));
        newSurvey.startSurveyText = cursor.getString(cursor.getColumnIndex("startSurveyText"));
        newSurvey.logoURL = cursor.getString(cursor.getColumnIndex("logoURL"));
        newSurvey.logoAlignment = cursor.getString(cursor.getColumnIndex("logoAlignment"));
        newSurvey.logic = cursor.getString(cursor.getColumnIndex("logic"));
        newSurvey.hasScoringLogic = cursor.getInt(cursor.getColumnIndex("hasScoringLogic")) > 0;
        newSurvey.screener_text = cursor.getString(cursor.getColumnIndex("screener_text"));
        newSurvey.finishButtonText = cursor.getString(cursor.getColumnIndex("finish_button_text"));
        newSurvey.surveyInteractiveMode = cursor.getInt(cursor.getColumnIndex("surveyInteractiveMode"));
        newSurvey.surveyAutoSubmitMode = cursor.getInt(cursor.getColumnIndex("surveyAutoSubmitMode")) > 0;
        return newSurvey;
    }

    /**
     * Returns null both when no row has that id and when the query throws, in which case the
     * exception is only printed. If several rows match, only the first is used.
     */
    public Survey getSurveyBySurveyId(int surveyId) {
        open();
        Survey survey = null;
        try {
            String where = "id = ? ";
            String[] whereArgs = new String[]{String.valueOf(surveyId)};
            Cursor res = db.query(TABLE, COLUMNS, where, whereArgs, null, null, null);
            if (res.moveToFirst()) {
                survey = (Survey) hydrateNewObject(res);
            }
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return survey;
    }

    /**
     * Hydrates every row that queryDB returns, giving an empty collection when there are none.
     */
    public Collection<Survey> getAllSurveys() {
        open();
        Collection<Survey> surveyModels = new ArrayList<Survey>();
        Cursor res = queryDB();
        if (res.moveToFirst()) {
            do {
                surveyModels.add((Survey) hydrateNewObject(res));
            } while (res.moveToNext());
        }
        res.close();
        return surveyModels;
    }

}
