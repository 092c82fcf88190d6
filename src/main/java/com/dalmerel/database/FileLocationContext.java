package com.dalmerel.database;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalmerel.utils.FileUtilities;

import java.io.File;

/**
 * Puts the databases in the app's folder on external storage instead of the private one.
 */
public class FileLocationContext extends ContextWrapper {

    public FileLocationContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File folder = new File(FileUtilities.getAppFolder());
        folder.mkdirs();
        return new File(folder, name);
    }
}
