/*
 * Wraps android.util.Log so that each line names its caller. createLog reads the caller's class,
 * method, file and line from the current stack and puts the optional sub-tag in front, and
 * printLog routes the text by a severity code. Verbose and info output and printStack run only
 * while isDebug is true; debug, warn and error always print. Error lines go out under TAG_PUBLIC
 * and all other levels under TAG.
 */
package com.zalnovio.sdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类
 */
public class LogTool {

    private static final String TAG = "wtj";
    public static String TAG_PUBLIC = "wtjpublic";
    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;

    /**
     * Gates only v, i and printStack.
     */
    public static boolean isDebug = true;

    /**
     * 拼接日志内容，附带调用位置
     */
    private static String createLog(String subTag, String message) {
        String TAG_PREFIX = "=>>";
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        // Index 4 assumes exactly one public LogTool method sits between the real caller and
        // createLog; printStack adds a second layer, so its line names printStack as the caller.
        StackTraceElement targetStackTrace = stackTraces[4];
        String className = targetStackTrace.getClassName();
        // Keeps only the simple name, so "a.b.Outer$Inner" becomes "Outer$Inner".
        className = className.substring(className.lastIndexOf(".") + 1);
        String methodName = targetStackTrace.getMethodName();
        String fileName = targetStackTrace.getFileName();
        int lineNumber = targetStackTrace.getLineNumber();
        return new StringBuilder()
                .append(TextUtils.isEmpty(subTag) ? "" : subTag)
                .append(TAG_PREFIX)
                .append("at ")
                .append("[")
                .append(className).append(".")
                .append(methodName).append("(")
                .append(fileName).append(":").append(lineNumber).append(")")
                .append("]").append(" ----> ").append(message).toString();
    }

    /**
     * 打印日志
     */
    private static void printLog(int severity, String message) {
        switch (severity) {
            case VERBOSE:
                android.util.Log.v(TAG, message);
                break;
            case DEBUG:
                android.util.Log.d(TAG, message);
                break;
            case INFO:
                android.util.Log.i(TAG, message);
                break;
            case WARN:
                android.util.Log.w(TAG, message);
                break;
            case ERROR:
                // Error level alone uses TAG_PUBLIC, which is public and mutable, so any caller
                // can change the tag of later error lines.
                android.util.Log.e(TAG_PUBLIC, message);
                break;
            default:
                break;
        }
    }

    /**
     * 打印堆栈信息
     */
    public static void printStack() {
        if (isDebug) {
            // The new Exception is only a carrier for the current stack, which getStackTraceString
            // formats into text.
            e(TAG, "调用堆栈" + android.util.Log.getStackTraceString(new Exception()));
        }
    }

    public static void w(String tag, String message) {
        printLog(WARN, createLog(tag, message));
    }

    public static void w(String message) {
        printLog(WARN, createLog("", message));
    }

    public static void e(String tag, String message) {
        // A null message becomes "", while the other overloads pass null on and StringBuilder
        // writes it as "null".
        if (message == null) message = "";
        printLog(ERROR, createLog(tag, message));
    }

    public static void e(String tag, Throwable throwable) {
        // Logs the full throwable under TAG with the tag as its message, then prints the formatted
        // line too, so each call writes two entries.
        Log.e(TAG, tag, throwable);
        String message;
        if (throwable == null) {
            message = "";
        } else {
            message = throwable.getMessage();
        }
        printLog(ERROR, createLog(tag, message));
    }

    public static void e(Throwable throwable) {
        String message;
        if (throwable == null) {
            message = "";
        } else {
            message = throwable.getMessage();
        }
        // Writes the throwable with its trace under TAG, then the formatted caller line; a null
        // getMessage() shows as "null" in the second line.
        Log.e(TAG, message, throwable);
        printLog(ERROR, createLog("", message));
    }

    public static void e(String message) {
        printLog(ERROR, createLog("", message));
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            printLog(VERBOSE, createLog(tag, message));
        }
    }

    public static void v(String message) {
        if (isDebug) {
            printLog(VERBOSE, createLog("", message));
        }
    }

    public static void d(String message) {
        printLog(DEBUG, createLog("", message));
    }

    public static void d(String tag, String message) {
        printLog(DEBUG, createLog(tag, message));
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            printLog(INFO, createLog(tag, message));
        }
    }

    public static void i(String message) {
        if (isDebug) {
            printLog(INFO, createLog("", message));
        }
    }

}
