/*
 * Holds one survey row as plain public fields that the table fills in and reads back.
 */
package com.dalmerel.model;

/**
 * One row of the survey table.
 */
public class Survey extends BaseModel {
    /**
     * _id is the table's own row key, which update takes; id is the survey's id, which
     * getSurveyBySurveyId looks up.
     */
    public int _id;
    public int id;
    public String title;
    public String subtitle;
    public String connectURL;
    public int frequency;
    public String banner;
    public boolean hasBanner;
    public String nextButtonText;
    public String backButtonText;
    public String thankYouMessage;
    public String terminationMessage;
    public String startSurveyText;
    public String logoURL;
    public String logoAlignment;
    public String logic;
    public boolean hasScoringLogic;
    public String screener_text;
    public String finishButtonText;
    public int surveyInteractiveMode;
    public boolean surveyAutoSubmitMode;
}
