/*
 * Creates, upgrades and opens the app's two SQLite files: one holds survey definitions (surveys,
 * sections, questions, answers, languages, randomizers, themes) and the other holds collected
 * responses, sync logs, messages and offline settings. The database name given to the constructor
 * decides which schema onCreate builds and which branch of each upgrade step runs, so one class
 * serves both files. onUpgrade picks one fixed list of schema changes by how far the stored
 * version is behind 55, and runs GlobalDataManager and FileUtilities hooks before and after that
 * list. getReadableDatabase replaces the inherited method with a cached read-only connection, and
 * the table and column listing helpers read through it.
 */
package com.dalmerel.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerel.manager.GlobalDataManager;
import com.dalmerel.utils.FileUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one file: its name, the context that locates the file, and the cached
 * read-only connection. isMigrateInReactApp is static and so is shared by the survey and the
 * response helper alike.
 */
public class SurveyPocketDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper as the schema version. When a file's stored version is lower, the
     * inherited open path calls onUpgrade with the stored value as oldVersion and this value as
     * newVersion. Every step in onUpgrade is therefore worked out against 55, and raising this
     * number shifts which switch case each stored version reaches.
     */
    private static int CURRENT_DATABASE_VERSION = 55;
    /**
     * onCreate and onUpgrade compare databaseName with this value through equals, so the name must
     * match exactly, case included, to get the survey schema. The field is not final, so assigning
     * it elsewhere changes which name selects that schema.
     */
    public static String SURVEY_DATABASE_NAME = "SurveyPocket_Survey.sqlite";
    /**
     * Selects the response schema in onCreate and the response branches of onUpgrade by the same
     * exact equals comparison. A helper built with any other name gets no tables and no upgrade
     * statements.
     */
    public static String RESPONSE_DATABASE_NAME = "SurveyPocket_Response.sqlite";
    private static final String TAG = "SurveyPocketDatabaseHelper";
    /**
     * Set once in the constructor and read by each schema branch and by getReadableDatabase to
     * find the file. If it were null, the equals calls in onCreate and onUpgrade would throw
     * NullPointerException.
     */
    private String databaseName = null;
    /**
     * Kept so getReadableDatabase can resolve the file path through getDatabasePath. This is the
     * same context handed to the superclass, so both open paths look in the same place.
     */
    private FileLocationContext _context = null;
    /**
     * Holds the read-only connection opened by getReadableDatabase and is returned while it stays
     * open. Only that method assigns it, so a connection opened by the inherited
     * getWritableDatabase is never stored here.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * True only while getReadableDatabase is opening the file. onOpen runs inside that window, so
     * a nested call from onOpen meets the IllegalStateException instead of opening a second
     * connection.
     */
    private boolean mIsInitializing = false;
    /**
     * Set to true by onUpgrade when either file is upgraded from a version below 45. No shown code
     * resets it, so once set it stays true for the rest of the process and for both helper
     * instances.
     */
    public static boolean isMigrateInReactApp = false;
    /**
     * Opens nothing: the null argument selects the default cursor factory, and the version given
     * to the superclass is what later triggers onCreate or onUpgrade. Those callbacks run on the
     * first database access through the inherited open path, not here. The context must be usable
     * as an Android Context because it is passed straight to SQLiteOpenHelper.
     */
    public SurveyPocketDatabaseHelper( FileLocationContext context, String databaseName ) {
        super( context, databaseName, null, CURRENT_DATABASE_VERSION );
        this.databaseName = databaseName;
        _context = context;
    }

    /**
     * Called by the inherited open path when a file has no schema version yet, and builds the
     * whole current schema at once, so a fresh install never passes through onUpgrade. Each table
     * already has the columns that onUpgrade adds to older files, for example
     * answer.answerGroupId, section.settings and question.regex. IF NOT EXISTS leaves any table
     * that already exists untouched, and a name matching neither constant creates nothing.
     */
    @Override
    public void onCreate( SQLiteDatabase db ) {
        // Survey definition schema. Section rows carry a surveyID, question rows a sectionID and a
        // surveyID, and answer rows a questionID. These links are plain INTEGER columns with no
        // foreign key constraint, so SQLite does not check them and deleting a parent row leaves
        // its children in place.
        if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
            // _id is the local key that AUTOINCREMENT numbers, while id is an ordinary column that
            // stays NULL unless the insert sets it; most tables below repeat this split. SQLite
            // has no boolean type, so BOOLEAN columns get numeric affinity and store values such
            // as 0 and 1 as integers.
            db.execSQL( "CREATE TABLE IF NOT EXISTS survey (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, subtitle TEXT, connectURL TEXT, frequency TEXT, banner TEXT, hasBanner BOOLEAN, " +
                            "nextButtonText TEXT, backButtonText TEXT, thankYouMessage TEXT, terminationMessage TEXT, startSurveyText TEXT, logoURL TEXT, logoAlignment TEXT, logic TEXT, " +
                            "hasScoringLogic BOOLEAN, screener_text TEXT, finish_button_text TEXT, surveyInteractiveMode INTEGER, surveyAutoSubmitMode BOOLEAN); " );
            // Columns declared in these CREATE statements carry no DEFAULT, so a column left out
            // of an insert is NULL on a fresh install. In an upgraded file, a column added by
            // onUpgrade instead takes the default written in its ALTER, for example validationType
            // -1 or enableRanking 1, both for existing rows and for later inserts that leave it
            // out.
            db.execSQL( "CREATE TABLE IF NOT EXISTS section (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID INTEGER, id INTEGER, subtype TEXT, random BOOLEAN, " +
                            "required BOOLEAN, type TEXT, title TEXT, logicFunctions TEXT, logicType INT, minAnswers INT, exactMinAnswers BOOLEAN, maxAnswers INT, numTasks INT, " +
                            "logicShowHide TEXT, dynamicExplodeText TEXT, isBarcodeType BOOLEAN, randomSection BOOLEAN, addressType INT, preProcessor TEXT, hasPageBreak BOOLEAN, " +
                            "mdmTitle TEXT, code TEXT, is24HourFormat BOOLEAN, exactMinAnswers_mode INT, delimiter TEXT, mobileFriendly BOOLEAN, videoType INT, " +
                            "video TEXT, leftAnchor TEXT, rightAnchor TEXT, preFix TEXT, suffix TEXT, validationType INT, customVariableIndex INT," +
                            "surveyPartID INT, displayOrder INT, enableRanking BOOLEAN, settings TEXT)" );
            // The randomization, displayOrder, validationType, regex and customValidationMessage
            // columns are the same ones the upgrade cases add to older files one by one. Code that
            // reads them can count on them in both fresh and upgraded files, but not on the same
            // default value.
            db.execSQL( "create table IF NOT EXISTS question(_id INTEGER primary key autoincrement, sectionID INTEGER, surveyID INTEGER, id INTEGER, qText TEXT, extra TEXT, hasExtra BOOLEAN, " +
                            "dynamicExplodeText TEXT, required BOOLEAN, subType TEXT, url TEXT, numTasks INTEGER, naChoice BOOLEAN, naChoiceText TEXT, " +
                            "maxAnswers INTEGER, minAnswers INTEGER, orderNumber INTEGER, validationType INTEGER, format INTEGER, hasAnswerAdvancedRandomization BOOLEAN, " +
                            "hasQuestionAdvancedRandomization BOOLEAN, surveyPartRandomizationType INTEGER, randomOptionCount INTEGER, randomizationType INTEGER, randomQuestionCount INTEGER, displayOrder INTEGER," +
                            "regex TEXT,customValidationMessage TEXT)" );
            // SQLite reads type names without regard to case, so isDefault boolean and
            // exclusiveOption Boolean get the same numeric affinity as BOOLEAN elsewhere. score is
            // TEXT here, while score in survey_response on the response side is REAL.
            db.execSQL( "create table IF NOT EXISTS answer(_id INTEGER primary key autoincrement, questionID INTEGER, id INTEGER, aText TEXT, extra TEXT, hasExtra BOOLEAN, " +
                            "otherOption BOOLEAN, dynamicExplode BOOLEAN, parentOptionText TEXT,excludeRandomize TEXT,isDefault boolean, url TEXT, " +
                            "dynamicExplodeLabel TEXT, exclusiveOption Boolean, prefix TEXT,suffix TEXT,score TEXT,randomizationType INTEGER, answerGroupId INTEGER, orderNumber INTEGER);" );
            // The response branch creates the same table with the same definition, so each file
            // holds its own customer_info. A row written through one helper is not visible through
            // the other.
            db.execSQL( "create table IF NOT EXISTS customer_info (_id integer primary key autoincrement, customerID integer, preferredLanguage text,syncService text, " +
                            "lastSync text, sms_survey_id integer, client_version text, server_version text,device_key text,preferredLangaugeId integer,emailAddress text);" );
            // Plain name and value pairs with no uniqueness constraint, so the same name can be
            // stored twice; a lookup by name returns every copy.
            db.execSQL( "create table IF NOT EXISTS server_setting (_id integer primary key autoincrement, name text, value text);" );
            // Same column layout as the first part of answer, except that extra is a BLOB here
            // while answer.extra is TEXT.
            db.execSQL( "create table IF NOT EXISTS language(_id integer primary key autoincrement, questionID integer, id integer, aText text, extra blob, hasExtra boolean," +
                            " otherOption boolean, dynamicExplode boolean, parentOptionText text,excludeRandomize text);" );
            // Links a languageID to a surveyID, with isDefault stored as a numeric flag. Nothing
            // in the schema limits a survey to one default row.
            db.execSQL( "create table IF NOT EXISTS survey_language(_id INTEGER primary key autoincrement, languageID INTEGER, surveyID INTEGER, name TEXT, isDefault BOOLEAN);" );
            // Each row carries surveyID, surveyLanguageID, questionID and answerID as plain
            // integers next to a type and a content string, with no uniqueness constraint across
            // them.
            db.execSQL( "create table IF NOT EXISTS language_content(_id INTEGER primary key autoincrement, id INTEGER, surveyID INTEGER, surveyLanguageID INTEGER," +
                            "questionID INTEGER, answerID INTEGER, type TEXT, content TEXT);" );
            db.execSQL( "create table IF NOT EXISTS language_validation(_id INTEGER primary key autoincrement, id INTEGER, languageID INTEGER, languageName TEXT," +
                            "alternateValue TEXT, status TEXT, value TEXT, orderNum INTEGER);" );
            // Per-answer rows with level and feature text and their ids; featureIndex is an
            // ordinary integer column with no constraint on its range.
            db.execSQL( "create table IF NOT EXISTS cd_answer_level(_id INTEGER primary key autoincrement, questionId INTEGER, answerId INTEGER, levelText TEXT, featureText TEXT," +
                            " levelId INTEGER, featureId INTEGER, featureIndex INTEGER); " );
            db.execSQL( "create table IF NOT EXISTS preferred_language(_id INTEGER primary key autoincrement, id INTEGER, value TEXT );" );
            // version is stored as an integer with the url and fileName; nothing in the schema
            // makes fileName unique.
            db.execSQL( "CREATE TABLE IF NOT EXISTS rfv_file(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER , url TEXT, fileName TEXT, version INTEGER); " );
            // All fields are plain TEXT or INTEGER columns with no constraints, so several rows
            // can share an identifier.
            db.execSQL( "create table IF NOT EXISTS global_data_centers(_id INTEGER primary key autoincrement, initialSignupUserID INTEGER, identifier TEXT, " +
                            "mobileApiKey TEXT,mobileApiUrl TEXT, baseUrl TEXT, apiAuthKey TEXT, ssoAuthKey TEXT, name TEXT, description TEXT, ID INTEGER, shortUrlDomain TEXT);" );
            // maxTimePerQuestion and the from/to question ids are stored as integers per audit
            // row; onUpgrade cases 14 and 15 create the same table for older files.
            db.execSQL( "create table IF NOT EXISTS device_audit (_id integer primary key autoincrement, auditId INTEGER, auditType text, surveyId INTEGER, " +
                            "fromQuestionId INTEGER, toQuestionId INTEGER, maxTimePerQuestion INTEGER);" );
            db.execSQL( "create table IF NOT EXISTS themes (_id integer primary key autoincrement, themeId INTEGER, name text, hexColorValue text);" );
            // The five columns after hasRandomization are the ones case 7 of onUpgrade adds by
            // ALTER and cases 8 to 15 get by creating this table whole.
            db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key autoincrement, id INTEGER, surveyID INTEGER, randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                            "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON TEXT,title TEXT,randomizerID INTEGER);" );
            // customVarIndex and type are plain integers with no uniqueness, so the same index can
            // appear in several rows.
            db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary key autoincrement, customVarIndex INTEGER, type INTEGER, customValue TEXT);" );
            // lastUpdatedOn is TEXT because SQLite has no date type. Any date comparison on it
            // works only as far as the stored string format sorts correctly.
            db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key autoincrement, ID INTEGER, orderNumber INTEGER, randomSurveyPartCount INTEGER, evenlyPresent BOOLEAN," +
                            "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN,lastUpdatedOn TEXT,surveyId INTEGER);" );
            // The last survey-schema table; cases 6 to 15 of onUpgrade create it with the same
            // definition.
            db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key autoincrement, id INTEGER, text TEXT, questionId INTEGER, surveyId INTEGER);" );
        } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
            // Response schema. surveyID is declared without a type, so SQLite gives it no type
            // affinity and stores each value in whatever storage class it was inserted with. The
            // INT columns next to it get integer affinity.
            db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                            "answer TEXT, qType TEXT);" );
            // Rows are keyed by sessionID, sectionID, questionID and answerID with no uniqueness
            // constraint, so saving the same answer twice leaves two rows.
            db.execSQL( "CREATE TABLE IF NOT EXISTS question_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                            "answer TEXT, qType TEXT, dynamicText TEXT, excludeRandomize TEXT, sourceAnswerID INT,extraData TEXT);" );
            // One value per idx and session_id pair, with nothing in the schema keeping the pair
            // unique.
            db.execSQL( "create table IF NOT EXISTS custom_variable (_id integer primary key autoincrement, idx int, session_id int,value text);" );
            // score, latitude and longitude are REAL. The country, countryCode, state and locality
            // columns are the ones that onUpgrade cases 11 to 15 add with default '' to older
            // files.
            db.execSQL( "create table if not exists survey_response (_id integer primary key autoincrement, session_id INT, survey_id INT, section_id INT, section_idx INT, start_time TEXT, " +
                            "end_time TEXT, complete BOOLEAN, score REAL, latitude REAL, longitude REAL, country TEXT, countryCode TEXT, state TEXT, locality TEXT, " +
                            "visited TEXT, duration INT, language_name TEXT, blockOfSection TEXT, email_id TEXT,terminated BOOLEAN, languageID TEXT);" );
            // A column declared datetime gets numeric affinity, so a timestamp inserted as a text
            // string that does not look like a number is kept as text.
            db.execSQL( "create table IF NOT EXISTS error (_id integer primary key autoincrement, timestamp datetime, module text, message text, details text);" );
            // sender is UNIQUE, so a second row for the same sender fails with a constraint error
            // unless the statement uses a conflict clause such as INSERT OR REPLACE. CHAR(32)
            // gives text affinity, but SQLite does not enforce the length.
            db.execSQL( "CREATE TABLE IF NOT EXISTS sms_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TEXT, survey_id INT, question_id INT, sender CHAR(32) UNIQUE);" );
            // Same definition as customer_info in the survey file; each file keeps its own copy.
            db.execSQL( "create table IF NOT EXISTS customer_info (_id integer primary key autoincrement, customerID integer, preferredLanguage text,syncService text, " +
                            "lastSync text, sms_survey_id integer, client_version text, server_version text,device_key text,preferredLangaugeId integer,emailAddress text);" );
            // Messages keep two integer type codes and a text timeStamp; the schema places no rule
            // on either code.
            db.execSQL( "CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageText TEXT, messageType INTEGER, messageTypeInternal INTEGER, timeStamp TEXT, userId TEXT);" );
            // contentLength is an integer per file row, and nothing makes fileName or fileUrl
            // unique.
            db.execSQL( "CREATE TABLE IF NOT EXISTS spfiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT , fileUrl TEXT, contentLength INTEGER);" );
            // Scores are REAL per sectionIDX and session_id, with no uniqueness on the pair.
            db.execSQL( "create table IF NOT EXISTS score_state (_id integer primary key autoincrement, sectionIDX int, session_id int,value real);" );
            // parent_id is an ordinary INT with no constraint, so rows may point at ids that are
            // not present in the table.
            db.execSQL( "CREATE TABLE IF NOT EXISTS offline_settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INT, value TEXT, parent_id INT, " +
                            "server_identifier TEXT, setting_item_type TEXT);" );
            // Latitude and longitude are TEXT here, unlike the REAL columns in survey_response, so
            // they are not stored as numbers unless they are inserted as numbers.
            db.execSQL( "CREATE TABLE IF NOT EXISTS device_audit_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID INT, sectionID INT, sessionID INT, " +
                            "startQuestionID INT, endQuestionID INT, audit_type TEXT, timestamp TEXT, fileName TEXT, latitude TEXT, " +
                            "longitude TEXT, file_location TEXT);" );
            // Same definition as the one cases 5 to 15 of onUpgrade create for older response
            // files.
            db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
        }
    }

    /**
     * The inherited open path runs this inside a transaction, so if any statement throws, the
     * schema changes roll back and the stored version stays at oldVersion. The GlobalDataManager
     * and FileUtilities calls are not part of that database transaction. newVersion equals
     * CURRENT_DATABASE_VERSION, 55, because that constant is the only version the constructor
     * passes.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // A file stored below 45 sets the shared flag and has GlobalDataManager update language
        // ids before any schema step. There is no databaseName check, so each file upgraded from
        // below 45 triggers this, and upgrading both files calls it twice.
        if(oldVersion < 45){
            isMigrateInReactApp = true;
            GlobalDataManager.getInstance().updateLanguageIdWhileMigration();
        }
        // Runs on every upgrade of either file, whatever the versions, and before the schema
        // steps.
        FileUtilities.renameImageFiles();
        // The migration steps depend only on how many versions are skipped
        switch( newVersion - oldVersion ) {
        // With newVersion fixed at 55, each difference stands for one stored version: case 1 is a
        // file at 54 and case 15 a file at 40. A file at 52 gives 3 and runs only case 3. A file
        // below 40 gives more than 15, matches no case and gets no schema statement, while the
        // inherited open path still stores 55 for it when nothing throws.
        case 1:
            // Adds answer.answerGroupId to the survey file, and SQLite writes 0 into it for every
            // existing answer row. The response file gets no statement in this case.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
            }
            break;
        case 2:
            // Runs the statement of case 1 and adds survey.terminationMessage.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                // The default is split across two literals, "'" and "'", which join into '' so
                // existing surveys get an empty string rather than NULL.
                db.execSQL( "alter table survey add column terminationMessage TEXT default '" +
                        "'" );
            }
            break;
        case 3:
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default " +
                        "''" );
            }
            // First case with a response-file step. IF NOT EXISTS keeps an existing media_response
            // table and its rows as they are.
            if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                                "questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
            }
            break;
        case 4:
            // Adds to case 3 section.settings with default '' and survey.surveyAutoSubmitMode with
            // default 1, so every existing survey row reads as 1 in that column.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
            }
            if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                                "questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
            }
            break;
        case 5:
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
            }
            // Besides the steps of case 4, the response file also gets sync_logs, created only if
            // it is missing.
            if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
            }
            break;
        case 6:
            // Adds to case 5 the block_randomizer and category tables, section.enableRanking with
            // default 1, and question.regex and customValidationMessage with default ''.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default 0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default 1" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key autoincrement, ID INTEGER, " +
                        "orderNumber INTEGER, randomSurveyPartCount INTEGER, evenlyPresent BOOLEAN," +
                        "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN,lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key autoincrement, id INTEGER," +
                        " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default " +
                        "''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
                // Response-side addition of case 6: question_response rows that already exist get
                // extraData set to ''.
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;
        case 7:
            // Adds to case 6 the displayOrder columns on section and question and five survey_part
            // columns. Because those are ALTERs, survey_part must already exist in a file at 48,
            // since SQLite rejects ALTER TABLE on a missing table.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key " +
                                "autoincrement, ID INTEGER, " + "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " + "evenlyPresent BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                                "autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                // Existing survey_part rows get randomizationOrder 0, orderNumber 0, settingJSON
                // '', title '' and randomizerID 0 from these defaults.
                db.execSQL( "alter table survey_part add column randomizationOrder INTEGER " +
                        "default 0" );
                db.execSQL( "alter table survey_part add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table survey_part add column settingJSON TEXT default ''" );
                db.execSQL( "alter table survey_part add column title TEXT default ''" );
                db.execSQL( "alter table survey_part add column randomizerID INTEGER default 0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default " +
                        "''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                                "questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, " +
                                "syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT," +
                                " message TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;
        case 8:
            // Unlike case 7, creates survey_part whole with IF NOT EXISTS and does not alter it. A
            // file at 47 that already has survey_part keeps the table as it is, with none of the
            // five columns that case 7 adds.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default " +
                        "''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                                "autoincrement, id INTEGER, surveyID INTEGER," +
                                " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                                "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON " +
                                "TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                                "autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                // New in case 8 besides survey_part: the device_variables table,
                // section.surveyPartID, answer randomizationType and orderNumber, and six question
                // randomization columns, all defaulting to 0.
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary " +
                                "key autoincrement, customVarIndex INTEGER, " + "type INTEGER, " +
                                "customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key " +
                                "autoincrement, ID INTEGER, " + "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " + "evenlyPresent " + "BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                // hasAnswerAdvancedRandomization and hasQuestionAdvancedRandomization default to
                // 0, so existing questions read as not randomized until the data is reloaded or
                // updated.
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER default " +
                        "0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER default " +
                        "0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default " +
                        "''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;
        case 9:
            // Same survey and response steps as case 8, plus question.validationType.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default '" +
                        "'" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                                "autoincrement, id INTEGER, surveyID INTEGER," +
                                " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                                "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON TEXT," +
                                "title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                                "autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary key " +
                                "autoincrement, customVarIndex INTEGER, " +
                                "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key " +
                                "autoincrement, ID INTEGER, " + "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " + "evenlyPresent BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER default " +
                        "0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER default " +
                        "0" );
                // The default -1 is split into "default " and "-1", which join to default -1, so
                // existing questions hold -1 in validationType rather than 0 or NULL.
                db.execSQL( "alter table question add column validationType INTEGER default " +
                        "-1" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default " +
                        "''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, " +
                        "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;
        case 10:
            // Adds to case 9 section.validationType with default -1 and
            // section.customVariableIndex with default 0.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default" +
                        " 1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                                "autoincrement, id INTEGER, surveyID INTEGER," +
                                " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                                "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON TEXT," +
                                "title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                                "autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary key " +
                                "autoincrement, customVarIndex INTEGER, " +
                                "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary key " +
                                "autoincrement, ID INTEGER, " + "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " + "evenlyPresent BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER,abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType INTEGER" +
                        " default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER default 0");
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER default 0" );
                db.execSQL( "alter table question add column validationType INTEGER default -1" );
                // Mirrors the question column added in case 9, with the same -1 default for
                // existing sections.
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER default 0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default ''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, questionID INT, answerID INT, answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveyId INT, sessionId INT, responseSetId INT, syncStatus TEXT, syncDateTime TEXT, deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );

            }
            break;
        case 11:
            // The survey steps are the same as case 10; the response file also gains the location
            // columns of survey_response.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default" +
                        " 1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                        "autoincrement, id INTEGER, surveyID INTEGER," +
                        " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                        "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON " +
                        "TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                        "autoincrement, id INTEGER," +
                        " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary " +
                        "key autoincrement, customVarIndex INTEGER, " +
                        "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary " +
                        "key autoincrement, ID INTEGER, " +
                        "orderNumber INTEGER, " + "randomSurveyPartCount INTEGER, " +
                        "evenlyPresent BOOLEAN," + "evenlyPresentCurrentIndex INTEGER," +
                        "abTestingEnabled BOOLEAN," + "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType " +
                        "INTEGER default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column validationType INTEGER default " +
                        "-1" );
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage " +
                        "TEXT default ''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "surveyID, sectionID INT, sessionID INT, questionID " +
                        "INT, answerID INT, answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY " +
                        "AUTOINCREMENT, surveyId INT, sessionId INT, " +
                        "responseSetId INT, syncStatus TEXT, syncDateTime TEXT, " +
                        "deviceKey TEXT, message TEXT);" );
                // Existing response rows get '' in country, countryCode, state and locality, not
                // NULL, so a check for missing location has to treat the empty string as absent.
                db.execSQL( "alter table survey_response add column country TEXT default ''" );
                db.execSQL( "alter table survey_response add column countryCode TEXT default ''" );
                db.execSQL( "alter table survey_response add column state TEXT default ''" );
                db.execSQL( "alter table survey_response add column locality TEXT default ''" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;
        case 12:
            // Same as case 11 plus survey.logoAlignment with default ''.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default 0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default ''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default" +
                        " 1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                        "autoincrement, id INTEGER, surveyID INTEGER," +
                        " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                        "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON " +
                        "TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                        "autoincrement, id INTEGER," +
                        " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary " +
                        "key autoincrement, customVarIndex INTEGER, " +
                        "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary " +
                        "key autoincrement, ID INTEGER, " +
                        "orderNumber INTEGER, " +
                        "randomSurveyPartCount INTEGER, " +
                        "evenlyPresent BOOLEAN," +
                        "evenlyPresentCurrentIndex INTEGER," +
                        "abTestingEnabled BOOLEAN," +
                        "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType " +
                        "INTEGER default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column validationType INTEGER default " +
                        "-1" );
                // In this case logoAlignment is added between the question and section validation
                // columns; cases 13 to 15 add it after them, and the order has no effect on the
                // result.
                db.execSQL( "alter table survey add column logoAlignment TEXT default ''" );
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage " +
                        "TEXT default ''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                        "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                        "questionID INT, answerID INT, " +
                        "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY " +
                        "AUTOINCREMENT, surveyId INT, sessionId INT, " +
                        "responseSetId INT, syncStatus TEXT, syncDateTime TEXT, " +
                        "deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table survey_response add column country TEXT default ''" );
                db.execSQL( "alter table survey_response add column countryCode TEXT default ''" );
                db.execSQL( "alter table survey_response add column state TEXT default ''" );
                db.execSQL( "alter table survey_response add column locality TEXT default ''" );
                db.execSQL( "alter table question_response add column extraData TEXT default ''" );
            }
            break;

        case 13:
            // Adds to case 12 the themes table in the survey file, created only if it is missing.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default " +
                        "''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                        "1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key " +
                        "autoincrement, id INTEGER, surveyID INTEGER," +
                        " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                        "randomizationOrder INTEGER,orderNumber INTEGER,settingJSON " +
                        "TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key " +
                        "autoincrement, id INTEGER," +
                        " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary " +
                        "key autoincrement, customVarIndex INTEGER, " +
                        "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary " +
                        "key autoincrement, ID INTEGER, " +
                        "orderNumber INTEGER, " +
                        "randomSurveyPartCount INTEGER, " +
                        "evenlyPresent BOOLEAN," +
                        "evenlyPresentCurrentIndex INTEGER," +
                        "abTestingEnabled BOOLEAN," +
                        "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization " +
                        "Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType " +
                        "INTEGER default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER " +
                        "default 0" );
                db.execSQL( "alter table question add column validationType INTEGER default " +
                        "-1" );
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER default " +
                        "0" );
                db.execSQL( "alter table survey add column logoAlignment TEXT default ''" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT default" +
                        " ''" );
                // themes only gets a CREATE here; later cases repeat the same CREATE with IF NOT
                // EXISTS.
                db.execSQL( "create table IF NOT EXISTS themes (_id integer primary key " +
                        "autoincrement, themeId INTEGER, name text, hexColorValue text);" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY " +
                        "KEY AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                        "questionID INT, answerID INT, " +
                        "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY " +
                        "AUTOINCREMENT, surveyId INT, sessionId INT, " +
                        "responseSetId INT, syncStatus TEXT, syncDateTime TEXT, " +
                        "deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table survey_response add column country TEXT default " +
                        "''" );
                db.execSQL( "alter table survey_response add column countryCode TEXT default ''" );
                db.execSQL( "alter table survey_response add column state TEXT default ''" );
                db.execSQL( "alter table survey_response add column locality TEXT default " +
                        "''" );
                db.execSQL( "alter table question_response add column extraData TEXT default " +
                        "''" );
            }
            break;
        case 14:
            // Adds to case 13 the device_audit table and answer.prefix in the survey file, and the
            // device_audit_response table in the response file.
            if( databaseName.equals(SURVEY_DATABASE_NAME) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default " +
                                "0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default " +
                                "''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                                "1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key" +
                                " autoincrement, id INTEGER, surveyID INTEGER," +
                                " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                                "randomizationOrder INTEGER,orderNumber INTEGER," +
                                "settingJSON TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key" +
                                " autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary" +
                                " key autoincrement, customVarIndex INTEGER, " +
                                "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary" +
                                " key autoincrement, ID INTEGER, " +
                                "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " +
                                "evenlyPresent BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER," +
                                "abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                                "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization" +
                                " Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType" +
                                " INTEGER default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER default 0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER" +
                                " default 0" );
                db.execSQL( "alter table question add column validationType INTEGER" +
                                " default -1" );
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER default 0" );
                db.execSQL( "alter table survey add column logoAlignment TEXT default ''" );
                db.execSQL( "create table IF NOT EXISTS themes (_id integer primary key " +
                                "autoincrement, themeId INTEGER, name text, hexColorValue text);" );
                db.execSQL( "create table IF NOT EXISTS device_audit (_id integer primary key" +
                                " autoincrement, auditId INTEGER, auditType text, surveyId INTEGER," +
                                " fromQuestionId INTEGER, " +
                                "toQuestionId INTEGER, maxTimePerQuestion INTEGER);" );
                // Only prefix is added to answer here; the answer suffix declared in onCreate is
                // not added by any case.
                db.execSQL( "alter table answer add column prefix TEXT default ''" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT" +
                                " default ''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                                "questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY" +
                                " AUTOINCREMENT, surveyId INT, sessionId INT," +
                                " responseSetId INT, syncStatus TEXT, syncDateTime TEXT," +
                                " deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table survey_response add column country TEXT default ''" );
                db.execSQL( "alter table survey_response add column countryCode TEXT default ''" );
                db.execSQL( "alter table survey_response add column state TEXT default ''" );
                db.execSQL( "alter table survey_response add column locality TEXT default ''" );
                // Response side of case 14: device_audit_response, created only if it is missing,
                // with the same columns as in onCreate.
                db.execSQL( "CREATE TABLE IF NOT EXISTS device_audit_response (_id INTEGER" +
                                " PRIMARY KEY AUTOINCREMENT, surveyID INT, sectionID INT," +
                                " sessionID INT, startQuestionID INT, endQuestionID INT," +
                                " audit_type TEXT, timestamp TEXT, fileName TEXT," +
                                " latitude TEXT, longitude TEXT, file_location TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default " +
                                "''" );
            }
            break;
        case 15:
            // The widest case, for a file at 40: everything in case 14 plus section.preFix and
            // section.suffix with default '' and question.format with default 0.
            if( databaseName.equals( SURVEY_DATABASE_NAME ) ) {
                db.execSQL( "alter table answer add column answerGroupId INTEGER default 0" );
                db.execSQL( "alter table survey add column terminationMessage TEXT default " +
                                "''" );
                db.execSQL( "alter table section add column settings TEXT default ''" );
                db.execSQL( "alter table survey add column surveyAutoSubmitMode Boolean default " +
                                "1" );
                db.execSQL( "create table IF NOT EXISTS survey_part(_id INTEGER primary key" +
                                " autoincrement, id INTEGER, surveyID INTEGER," +
                                " randomSectionCount INTEGER, hasRandomization BOOLEAN," +
                                "randomizationOrder INTEGER,orderNumber INTEGER," +
                                "settingJSON TEXT,title TEXT,randomizerID INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS category(_id INTEGER primary key" +
                                " autoincrement, id INTEGER," +
                                " text TEXT, questionId INTEGER, surveyId INTEGER);" );
                db.execSQL( "create table IF NOT EXISTS device_variables (_id INTEGER primary" +
                                " key autoincrement, customVarIndex INTEGER, " +
                                "type INTEGER, customValue TEXT);" );
                db.execSQL( "create table IF NOT EXISTS block_randomizer(_id INTEGER primary" +
                                " key autoincrement, ID INTEGER, " +
                                "orderNumber INTEGER, " +
                                "randomSurveyPartCount INTEGER, " +
                                "evenlyPresent BOOLEAN," +
                                "evenlyPresentCurrentIndex INTEGER," +
                                "abTestingEnabled BOOLEAN," +
                                "lastUpdatedOn TEXT,surveyId INTEGER);" );
                db.execSQL( "alter table section add column enableRanking Boolean default 1" );
                db.execSQL( "alter table section add column surveyPartID INTEGER default 0" );
                db.execSQL( "alter table answer add column randomizationType INTEGER default 0" );
                db.execSQL( "alter table section add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table question add column displayOrder INTEGER default 0" );
                db.execSQL( "alter table answer add column orderNumber INTEGER default 0" );
                db.execSQL( "alter table question add column hasAnswerAdvancedRandomization " +
                                "Boolean default 0" );
                db.execSQL( "alter table question add column hasQuestionAdvancedRandomization" +
                                " Boolean default 0" );
                db.execSQL( "alter table question add column surveyPartRandomizationType" +
                                " INTEGER default 0" );
                db.execSQL( "alter table question add column randomOptionCount INTEGER default 0" );
                db.execSQL( "alter table question add column randomizationType INTEGER default " +
                                "0" );
                db.execSQL( "alter table question add column randomQuestionCount INTEGER" +
                                " default 0" );
                db.execSQL( "alter table question add column validationType INTEGER" +
                                " default -1" );
                db.execSQL( "alter table section add column validationType INTEGER default -1" );
                db.execSQL( "alter table section add column customVariableIndex INTEGER" +
                                " default 0" );
                db.execSQL( "alter table survey add column logoAlignment TEXT default ''" );
                db.execSQL( "create table IF NOT EXISTS themes (_id integer primary key " +
                                "autoincrement, themeId INTEGER, name text, hexColorValue text);" );
                db.execSQL( "create table IF NOT EXISTS device_audit (_id integer primary key" +
                                " autoincrement, auditId INTEGER, auditType text, surveyId INTEGER," +
                                " fromQuestionId INTEGER, " +
                                "toQuestionId INTEGER, maxTimePerQuestion INTEGER);" );
                db.execSQL( "alter table answer add column prefix TEXT default ''" );
                // The column is spelled preFix on section but prefix on answer. SQLite matches
                // column names without regard to case, so both spellings name the same column
                // within a table.
                db.execSQL( "alter table section add column preFix TEXT default ''" );
                db.execSQL( "alter table section add column suffix TEXT default ''" );
                // Existing questions get 0 in format from this default.
                db.execSQL( "alter table question add column format INTEGER default 0" );
                db.execSQL( "alter table question add column regex TEXT default ''" );
                db.execSQL( "alter table question add column customValidationMessage TEXT" +
                                " default ''" );
            } else if( databaseName.equals( RESPONSE_DATABASE_NAME ) ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS media_response (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, surveyID, sectionID INT, sessionID INT, " +
                                "questionID INT, answerID INT, " +
                                "answer TEXT, qType TEXT);" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS sync_logs (_id INTEGER PRIMARY KEY" +
                                " AUTOINCREMENT, surveyId INT, sessionId INT," +
                                " responseSetId INT, syncStatus TEXT, syncDateTime TEXT," +
                                " deviceKey TEXT, message TEXT);" );
                db.execSQL( "alter table survey_response add column country TEXT default ''" );
                db.execSQL( "alter table survey_response add column countryCode TEXT default ''" );
                db.execSQL( "alter table survey_response add column state TEXT default ''" );
                db.execSQL( "alter table survey_response add column locality TEXT default ''" );
                db.execSQL( "CREATE TABLE IF NOT EXISTS device_audit_response (_id INTEGER" +
                                " PRIMARY KEY AUTOINCREMENT, surveyID INT, sectionID INT," +
                                " sessionID INT, startQuestionID INT, endQuestionID INT," +
                                " audit_type TEXT, timestamp TEXT, fileName TEXT, " +
                                "latitude TEXT, longitude TEXT, file_location TEXT);" );
                db.execSQL( "alter table question_response add column extraData TEXT default" +
                                " ''" );
            }
            break;
        }
        // Runs after the switch, so GlobalDataManager sees the schema the steps above produced.
        // Like the calls at the top, it does not check databaseName, so it runs for each file
        // upgraded from below 53, including a file below 40 that matched no case.
        if(oldVersion < 53){
            GlobalDataManager.getInstance().copyMediaResponseWhileDBMigration();
        }
    }

    /**
     * Rebuilds tableName from queryCreate and keeps its rows. The old table is renamed to
     * tableName_old, the new one is created, the rows are copied with SELECT *, and the old one is
     * dropped. queryCreate must create a table named exactly tableName. columns must name as many
     * columns as the old table has, in the same order, because SELECT * fills them by position: an
     * old table (id, text) with columns "_id, text" copies id into _id. Names are pasted into the
     * SQL as given. Any exception is printed and thrown on to the caller, and the steps that
     * already ran stay unless the caller's transaction rolls back; if the copy fails, for example,
     * the rows remain in tableName_old beside an empty new table.
     */
    public void addPrimaryKeyToTable( SQLiteDatabase db, String queryCreate, String tableName, String columnName, String columns ) {
        // Each step depends on the one before it, so a failure partway leaves the earlier steps
        // applied unless the caller's transaction rolls them back.
        try {
            String oldTableName = tableName + "_old";
            // Renaming first frees tableName so that queryCreate can create the new table under
            // that name. If a table named tableName_old already exists, the rename fails before
            // anything has changed.
            db.execSQL( "ALTER TABLE " + tableName + " RENAME TO " + oldTableName );
            db.execSQL( queryCreate );
            // Columns of the new table that are missing from the list get their DEFAULT or NULL.
            // An INTEGER PRIMARY KEY AUTOINCREMENT column left out of the list is numbered by
            // SQLite, so a table (text) rebuilt with columns "text" gets fresh _id values 1, 2, 3
            // in copy order.
            db.execSQL( "INSERT INTO " + tableName + "(" + columns + ") SELECT * FROM " + oldTableName );
            // The old table is dropped only after the copy has succeeded, so its rows are never
            // discarded before the new table holds them.
            db.execSQL( "DROP TABLE " + oldTableName );
        } catch( Exception e ) {
            e.printStackTrace();
            // This compiles without a throws clause because the try block throws only unchecked
            // exceptions, and Java's precise rethrow passes them on as such. Adding a call that
            // throws a checked exception here would require declaring it.
            throw e;
        }
    }

    /**
     * Returns one string per table as formatted by queryType, such as "survey (3) >>". It reads
     * through the overridden getReadableDatabase, so it uses the cached read-only connection and
     * needs the file to exist already.
     */
    public List getTableNames() {
        return queryType( getReadableDatabase(), "table" );
    }

    /**
     * Returns the name given to the constructor, which getReadableDatabase also uses as the file
     * name.
     */
    protected String getDbName() {
        return databaseName;
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still reports the table's columns in declaration
     * order, so the array matches what SELECT * would return. The table name goes into the SQL
     * unquoted, and a table that does not exist makes rawQuery throw before any cursor exists to
     * close.
     */
    public String[] getColumnNames( String table ) {
        Cursor cursor = getReadableDatabase().rawQuery( "SELECT * FROM " + table + " LIMIT 0", null );
        int columnCount = cursor.getColumnCount();
        String[] columnNames = new String[columnCount];
        for( int i = 0; i < columnCount; i++ ) {
            columnNames[i] = cursor.getColumnName( i );
        }
        cursor.close();
        return columnNames;
    }

    /**
     * Lists every sqlite_master entry of the given type and runs a count for each one through
     * rawCount. With "table" the list also includes sqlite_sequence, which SQLite keeps for
     * AUTOINCREMENT tables. The type is bound as a parameter, while each name goes into the count
     * query unquoted.
     */
    private List queryType( SQLiteDatabase db, String type ) {
        Cursor cursor = db.rawQuery( "SELECT name FROM sqlite_master WHERE type=?", new String[]{type} );
        List list = new ArrayList();
        while( cursor.moveToNext() ) {
            // Only name is selected, so this index is 0; looking it up by name keeps it right if
            // more columns are added to the query.
            String string = cursor.getString( cursor.getColumnIndex( "name" ) );
            // A table question with 12 rows gives "question (12) >>". If rawCount fails, the entry
            // shows 0 instead of an error.
            list.add( string + " (" + rawCount( db, "select count(*) from " + string ) + ") >>" );
        }
        cursor.close();
        return list;
    }

    /**
     * Runs the query and returns the integer in the first column of its first row. Any exception
     * is printed and 0 is returned, so a caller cannot tell a failed count from an empty table.
     * For a count(*) query, SQLite returns one row even for an empty table.
     */
    int rawCount( SQLiteDatabase db, String countClause ) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery( countClause, null );
            // The result of moveToFirst is not checked. A query with no rows makes getInt throw,
            // and the catch turns that into 0.
            cursor.moveToFirst();
            count = cursor.getInt( 0 );
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            // cursor stays null when rawQuery itself throws, so the null check keeps finally from
            // throwing a second exception.
            if( cursor != null ) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Replaces the inherited method: it opens the file directly, read-only, without the version
     * check and without onCreate or onUpgrade. A missing file makes openDatabase throw, and a file
     * at an older version is read with its old schema until some other code opens it through the
     * inherited writable path. synchronized makes threads wait in turn and share one connection.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // A connection that a caller closed fails isOpen, so the next call opens a new one instead
        // of returning the closed instance.
        if( mDatabase != null && mDatabase.isOpen() ) {
            return mDatabase; // The database is already to go
        }

        // Because synchronized keeps other threads out, this is reached only by a nested call on
        // the same thread while an open is in progress, as from onOpen. The flag turns that nested
        // call into an exception.
        if( mIsInitializing ) {
            throw new IllegalStateException( "getReadableDatabase called recursively" );
        }

        // db is declared outside the try so that finally can close it when a later step fails.
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            // The path comes from the context, so it names the same file the superclass opens.
            // NO_LOCALIZED_COLLATORS means queries on this connection cannot use COLLATE
            // LOCALIZED, and OPEN_READONLY makes any write through it fail.
            db = SQLiteDatabase.openDatabase( _context.getDatabasePath( databaseName ).getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS );

            // onOpen runs before the connection is cached. If it throws, mDatabase is not set, and
            // finally closes db because db differs from mDatabase.
            onOpen( db );
            mDatabase = db;
            return db;
        } finally {
            // Reset in finally so that a failed open does not leave later calls failing with the
            // recursion error.
            mIsInitializing = false;
            // Close a database that was opened but not kept because opening failed
            if( db != null && db != mDatabase ) {
                db.close();
            }
        }
    }
}
