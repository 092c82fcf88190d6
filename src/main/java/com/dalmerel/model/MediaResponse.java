package com.dalmerel.model;

/**
 * One row of the media_response table.
 */
public class MediaResponse extends BaseModel {
    public int id;
    public int surveyID;
    public long sessionID;
    public long sectionID;
    public int questionID;
    public int answerID;
    public int qType;
    public String answer;
}
