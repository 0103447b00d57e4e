/*
 * Bridges java.util.logging to android.util.Log: reset swaps every handler on the root logger for
 * the given one, and publish sends each loggable record to the Android log with its logger name as
 * tag.
 */
package com.mellabex.utils;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Sends java.util.logging records (the socket library's) to the Android log.
 */
public class AndroidLoggingHandler extends Handler {
    public static void reset(Handler rootHandler) {
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        for (Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(rootHandler);
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        String tag = record.getLoggerName() == null ? "AndroidLogging" : record.getLoggerName();
        // Android log tags are limited to 23 characters on older platforms, so a longer logger
        // name keeps its last 23, the most specific part; a 30-character name drops its first 7.
        if (tag.length() > 23) {
            tag = tag.substring(tag.length() - 23);
        }
        // SEVERE and above go to error, WARNING to warn, and every lower level to debug.
        if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
            android.util.Log.e(tag, record.getMessage(), record.getThrown());
        } else if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
            android.util.Log.w(tag, record.getMessage(), record.getThrown());
        } else {
            android.util.Log.d(tag, record.getMessage(), record.getThrown());
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
