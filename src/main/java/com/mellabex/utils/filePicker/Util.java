package com.mellabex.utils.filePicker;

import com.mellabex.MyApplication;

import java.io.File;

public class Util {
    /** The app's folder for one kind of file, made when missing. */
    public static String getOrCreateDirectoryPath(String folder) {
        // A null folder falls back to "Files". The app-specific external directory needs no
        // storage permission.
        File directory = new File(MyApplication.getInstance().getExternalFilesDir(null), folder == null ? "Files" : folder);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }
}
