/*
 * Runs the survey and media-answer tables end to end and prints what they return. Two surveys are
 * saved, then read back by survey id and in full. Three media answers for one session are counted
 * before and after deleting one, and finally the survey file's table list is printed. Each table
 * is opened before its first insert, and the helper at the end is given a FileLocationContext so
 * it opens the same survey file the table wrote.
 */
package com.dalmerel;

import android.content.Context;

import com.dalmerel.database.FileLocationContext;
import com.dalmerel.database.MediaResponseTable;
import com.dalmerel.database.SurveyPocketDatabaseHelper;
import com.dalmerel.database.SurveyTable;
import com.dalmerel.model.MediaResponse;
import com.dalmerel.model.Survey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saves and reads surveys and media answers on Robolectric's stand-in for Android. Run it with
 * mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();

        SurveyTable surveyTable = new SurveyTable(context);
        surveyTable.open();
        for (int id = 1; id <= 2; id++) {
            Survey survey = new Survey();
            survey.id = id;
            survey.title = "Customer survey " + id;
            survey.frequency = id;
            // Only survey 1 has a banner; TablesTest expects a survey with one to read back the
            // image folder plus the URL's file name, here banner1.png, and one without to read
            // back an empty banner.
            survey.hasBanner = id == 1;
            survey.banner = "https://example.org/images/banner" + id + ".png";
            surveyTable.insert(survey);
            System.out.println("saved survey " + id + ": " + survey.title);
        }
        // Looks up by the survey id set above, not by the _id row key the table assigns.
        Survey first = surveyTable.getSurveyBySurveyId(1);
        System.out.println("survey 1 read back: " + first.title + ", banner " + first.banner);
        for (Survey survey : surveyTable.getAllSurveys()) {
            System.out.println("all surveys: _id " + survey._id + ", id " + survey.id + ", " + survey.title + ", frequency " + survey.frequency);
        }

        MediaResponseTable mediaTable = new MediaResponseTable(context);
        mediaTable.open();
        for (int question = 11; question <= 13; question++) {
            MediaResponse response = new MediaResponse();
            response.surveyID = 1;
            response.sessionID = 500;
            response.sectionID = 1;
            response.questionID = question;
            response.answerID = 1;
            response.qType = 22;
            response.answer = "photo" + question + ".jpg";
            mediaTable.insert(response);
        }
        // With three rows in session 500 this prints 3; a session with no rows reports -1 rather
        // than 0, as TablesTest shows.
        System.out.println("saved 3 media answers for session 500, count: " + mediaTable.getCountForSessionId(500));
        // The question id goes in as text; removing question 12 leaves 11 and 13, so the next
        // count is 2.
        mediaTable.deleteLastResponse(500, "12");
        System.out.println("deleted question 12's answer, count: " + mediaTable.getCountForSessionId(500));
        for (MediaResponse response : mediaTable.getAllMediaResponsesBySessionId(500)) {
            System.out.println("left: question " + response.questionID + ", " + response.answer);
        }

        SurveyPocketDatabaseHelper helper = new SurveyPocketDatabaseHelper(new FileLocationContext(context), SurveyPocketDatabaseHelper.SURVEY_DATABASE_NAME);
        // Each entry names a table with its row count in parentheses and a trailing " >>", as
        // TablesTest expects.
        System.out.println("survey file tables: " + helper.getTableNames());
    }
}
