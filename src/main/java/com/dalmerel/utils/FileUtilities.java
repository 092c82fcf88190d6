package com.dalmerel.utils;

import android.os.Environment;

import com.dalmerel.BuildConfig;

import java.io.File;
import java.net.URLDecoder;

/**
 * The app's folder on external storage and the downloaded images in it.
 */
public class FileUtilities {

    /**
     * The app's folder, ending in "/". The databases live in it.
     */
    public static String getAppFolder() {
        return Environment.getExternalStorageDirectory() + "/" + BuildConfig.APPLICATION_ID + "/";
    }

    /**
     * The folder of downloaded images, ending in "/".
     */
    public static String getImageFolder() {
        return getAppFolder() + "images/";
    }

    /**
     * The text after the last '/', or the whole text when it has none.
     */
    public static String getFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Older versions saved each image under its whole URL, URL-encoded, as its file name. Each
     * such file gets the bare file name of that URL; bare names stay as they are.
     */
    public static void renameImageFiles() {
        File[] images = new File(getImageFolder()).listFiles();
        if (images == null) {
            return;
        }
        for (File image : images) {
            try {
                String decoded = URLDecoder.decode(image.getName(), "UTF-8");
                if (decoded.contains("/")) {
                    image.renameTo(new File(image.getParentFile(), getFileNameFromURL(decoded)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
