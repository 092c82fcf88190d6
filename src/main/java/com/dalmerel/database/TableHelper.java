package com.dalmerel.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmerel.model.BaseModel;
import com.dalmerel.utils.FileUtilities;

/**
 * Base of the tables: each subclass names its TABLE, COLUMNS and PKEY, and reads and writes its
 * rows through db once open() has run.
 */
public abstract class TableHelper {

    protected String TABLE;
    protected String[] COLUMNS;
    protected String PKEY;
    protected SQLiteDatabase db;
    /**
     * The folder of downloaded images, ending in "/".
     */
    protected String imageLocation = FileUtilities.getImageFolder();
    private final SurveyPocketDatabaseHelper dbHelper;

    public TableHelper(Context context, String databaseName) {
        dbHelper = new SurveyPocketDatabaseHelper(new FileLocationContext(context), databaseName);
    }

    /**
     * Opens the file read-write, creating or upgrading it first.
     */
    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public abstract void insert(BaseModel baseModel);

    protected abstract void insert(Object[] values);

    abstract BaseModel hydrateNewObject(Cursor cursor);

    /**
     * All of TABLE's rows with COLUMNS; db must be open.
     */
    protected Cursor queryDB() {
        return db.query(TABLE, COLUMNS, null, null, null, null, null);
    }

    /**
     * How many rows of TABLE match the where clause. Opens the database and leaves it open.
     */
    protected int count(String where) {
        open();
        return dbHelper.rawCount(db, "SELECT COUNT(*) FROM " + TABLE + " WHERE " + where);
    }
}
