/*
 * A process-wide singleton that init installs as the default uncaught-exception handler,
 * remembering the handler it replaces. On a crash it may record the stack trace as an event first.
 * It then delegates, so the usual crash behaviour still follows.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

import com.zalnovio.sdk.bean.EventData;

import app.bridge.SdkInitializer;

/**
 * Uncaught-exception handler: when the server config turns crash logs on, the crash is stored
 * as event sys.exception; the previous handler then handles the crash as before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init() {
        // Guards against a repeated init: otherwise defaultHandler would become this handler, and
        // delegation would call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (SdkInitializer.isCrashLogEnabled) {
            try {
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "sys.exception";
                eventsBean.properties.put("exception", Log.getStackTraceString(throwable));
                SPUtils.saveEventData(eventsBean);
            } catch (Throwable e) {
                LogTool.e("CrashHandler", e);
            }
        }
        // Null when no handler was installed before init; then the thread ends once the crash has
        // been recorded.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
