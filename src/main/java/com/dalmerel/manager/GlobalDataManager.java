package com.dalmerel.manager;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.dalmerel.backupAndExport.QuestionTypesInResponses;
import com.dalmerel.database.SurveyPocketDatabaseHelper;
import com.dalmerel.utils.FileUtilities;

/**
 * Data work shared across the app. The migration steps are called from inside onUpgrade, while
 * the file is held in the upgrade's transaction, so each posts its work to the main looper to run
 * once the upgrade has committed.
 */
public class GlobalDataManager {

    private static GlobalDataManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GlobalDataManager getInstance() {
        if (instance == null) {
            instance = new GlobalDataManager();
        }
        return instance;
    }

    /**
     * Sets customer_info.preferredLangaugeId in the survey file to the id of the
     * preferred_language row whose value is its preferredLanguage; rows with no match keep theirs.
     */
    public void updateLanguageIdWhileMigration() {
        handler.post(() -> execute(SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME,
                "UPDATE customer_info SET preferredLangaugeId = (SELECT id FROM preferred_language WHERE value = customer_info.preferredLanguage) " +
                        "WHERE EXISTS (SELECT 1 FROM preferred_language WHERE value = customer_info.preferredLanguage)"));
    }

    /**
     * Copies the media answers that older versions kept only in question_response into
     * media_response of the response file, taking surveyID from survey_response of the same
     * session. An answer already in media_response is not copied again.
     */
    public void copyMediaResponseWhileDBMigration() {
        handler.post(() -> execute(SurveyPocketDatabaseHelper.RESPONSE_DATABASE_NAME,
                "INSERT INTO media_response (surveyID, sectionID, sessionID, questionID, answerID, answer, qType) " +
                        "SELECT (SELECT survey_id FROM survey_response WHERE session_id = q.sessionID), q.sectionID, q.sessionID, q.questionID, q.answerID, q.answer, q.qType " +
                        "FROM question_response q WHERE q.qType IN (?, ?, ?, ?) AND NOT EXISTS (SELECT 1 FROM media_response m " +
                        "WHERE m.sessionID IS q.sessionID AND m.questionID IS q.questionID AND m.answerID IS q.answerID)",
                QuestionTypesInResponses.TYPE_L_SUBTYPE_D_AUDIO, QuestionTypesInResponses.TYPE_L_SUBTYPE_A_FILE,
                QuestionTypesInResponses.TYPE_L_SUBTYPE_C_VIDEO, QuestionTypesInResponses.TYPE_L_SUBTYPE_E_SIGNATURE));
    }

    private void execute(String databaseName, String sql, Object... bindArgs) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtilities.getAppFolder() + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
            try {
                db.execSQL(sql, bindArgs);
            } finally {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
