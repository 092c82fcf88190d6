/*
 * Single-letter codes for question types and subtypes, kept as String constants for comparing with
 * stored question rows.
 */
package com.dalmerel.model;

/**
 * Question type and subtype letters, as QuestionTypesInResponses names them.
 */
public class QuestionType {
    public static final String UNICHOICE = "U";
    public static final String MULTICHOICE = "M";
    public static final String MULTI_DIMENSION_MATRIX = "D";
    public static final String FILEUPLOAD = "L";
    public static final String RANK_ORDER = "R";
    public static final String CONSTANT_SUM = "S";
    public static final String TUBEPULSE = "P";
    public static final String UNICHOICE_SUBTYPE_IMAGE = "C";
    public static final String UNICHOICE_SUBTYPE_SMILEY_RATING = "F";
    public static final String UNICHOICE_SUBTYPE_SMILEY_BOOLEAN = "G";
    /**
     * B and E are the photo and hand-drawing subtypes of type L, the two pairs PdfUtilsTest
     * expects isFileUploadQuestion to accept.
     */
    public static final String FILEUPLOAD_SUBTYPE_PHOTO = "B";
    public static final String FILEUPLOAD_SUBTYPE_HANDDRAWING = "E";
}
