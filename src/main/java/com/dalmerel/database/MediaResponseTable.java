/*
 * Data access for the media_response table in the response database. Each row holds one media
 * answer, keyed by an autoincrement _id and tagged with survey, section, session, question and
 * answer IDs, plus a type and a text answer. The constructor fills TABLE, COLUMNS and PKEY, which
 * the inherited helpers and the queries here rely on. The reads and deletes open the connection
 * themselves, but insert(BaseModel) writes through db directly, so the caller must already have
 * opened it.
 */
package com.dalmerel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmerel.model.BaseModel;
import com.dalmerel.model.MediaResponse;

import java.util.ArrayList;
import java.util.Collection;

public class MediaResponseTable extends TableHelper {

    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, answer TEXT, qType TEXT);";
    static final String DROP_TABLE = "DROP TABLE media_response";

    public MediaResponseTable(Context context) {
        super(context, SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME);
        this.TABLE = "media_response";
        this.COLUMNS = new String[]{"_id", "surveyID", "sectionID", "sessionID", "questionID", "answerID", "answer", "qType"};
        this.PKEY = "_id";
    }

    /**
     * Casts to MediaResponse, so any other model throws ClassCastException. The _id is left for
     * SQLite to assign.
     */
    @Override
    public void insert(BaseModel baseModel) {
        MediaResponse mediaResponse = (MediaResponse) baseModel;
        ContentValues initialValues = new ContentValues();
        initialValues.put("surveyID", mediaResponse.surveyID);
        initialValues.put("sessionID", mediaResponse.sessionID);
        initialValues.put("sectionID", mediaResponse.sectionID);
        initialValues.put("questionID", mediaResponse.questionID);
        initialValues.put("answerID", mediaResponse.answerID);
        initialValues.put("qType", mediaResponse.qType);
        initialValues.put("answer", mediaResponse.answer);
        db.insert(TABLE, null, initialValues);
    }

    protected void insert(Object[] inserts) {
    }

    public String getTableName() {
        return TABLE;
    }

    @Override
    BaseModel hydrateNewObject(Cursor cursor) {
        MediaResponse mediaResponse = new MediaResponse();
        mediaResponse.id = cursor.getInt(cursor.getColumnIndex(PKEY));
        mediaResponse.surveyID = cursor.getInt(cursor.getColumnIndex("surveyID"));
        mediaResponse.sessionID = cursor.getLong(cursor.getColumnIndex("sessionID"));
        mediaResponse.sectionID = cursor.getLong(cursor.getColumnIndex("sectionID"));
        mediaResponse.questionID = cursor.getInt(cursor.getColumnIndex("questionID"));
        mediaResponse.answerID = cursor.getInt(cursor.getColumnIndex("answerID"));
        mediaResponse.qType = cursor.getInt(cursor.getColumnIndex("qType"));
        mediaResponse.answer = cursor.getString(cursor.getColumnIndex("answer"));
        return mediaResponse;
    }

    /**
     * Returns an empty collection when the session has no rows; rows are hydrated in cursor order.
     */
    public Collection<MediaResponse> getAllMediaResponsesBySessionId(long sessionID) {
        open();
        Collection<MediaResponse> mediaResponseModels = new ArrayList();
        String where = "sessionID = ? ";
        String[] whereArgs = new String[]{String.valueOf(sessionID)};
        Cursor res = db.query(TABLE, COLUMNS, where, whereArgs, null, null, null);
        if (res.moveToFirst()) {
            do {
                mediaResponseModels.add((MediaResponse) hydrateNewObject(res));
            } while (res.moveToNext());
        }
        res.close();
        return mediaResponseModels;
    }

    /**
     * Removes every row for that session and question, not only the latest. Integer.parseInt
     * throws on a non-numeric questionId, and a session or question id of zero or less makes the
     * call do nothing.
     */
    public void deleteLastResponse(long sessionId, String questionId) { // deleting the question responses which are found in media response table for the particular question
        if (sessionId > 0 && Integer.parseInt(questionId) > 0) {
            String whereClause = "sessionID=? AND questionID=?";
            String[] whereArgs = new String[]{String.valueOf(sessionId), questionId};
            open();
            db.delete(TABLE, whereClause, whereArgs);
            close();
        }
    }

    /**
     * Same rules as deleteLastResponse, but keyed on sectionID, so it clears every media answer of
     * that section in the session.
     */
    public void deleteResponseWithSectionId(long sessionId, String sectionId) { // deleting the responses which are found in media response table for the particular section
        if (sessionId > 0 && Integer.parseInt(sectionId) > 0) {
            String whereClause = "sessionID=? AND sectionID=?";
            String[] whereArgs = new String[]{String.valueOf(sessionId), sectionId};
            open();
            db.delete(TABLE, whereClause, whereArgs);
            close();
        }
    }

    /**
     * Returns -1 instead of a count when the session id is zero or less, so callers can tell an
     * invalid id from an empty session.
     */
    public int getCountForSessionId(long sessionId) {
        if (sessionId > 0)
            return count("sessionID = " + sessionId);
        else
            return -1;
    }
}
