package com.zalnovio.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogSaveHelper {
    private static final String LOG_DIR = "Log";
    /**
     * Formats the per-line timestamps.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Computed once when the class loads, so every write in this process appends to the same file.
     * It has no colons, which some external storage refuses in file names.
     */
    private static final String LOG_NAME = "appLog_"
            + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".txt";
    public static void saveLog(Context context, String tag, String message) {
        String timeStamp = dateFormat.format(new Date());
        String logMessage = "[" + timeStamp + "] " + tag + ": " + message + "\n";

        File logDirectory = context.getExternalFilesDir(LOG_DIR);
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }

        File logFile = new File(logDirectory, LOG_NAME);
        // Opened in append mode, so earlier lines in the file are kept.
        try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
            fos.write(logMessage.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
