/*
 * Static logging helpers whose tag is "McgLog_" plus either the caller's class name, found by
 * walking the stack, or a tag given by the caller. The Object overloads and most tag overloads log
 * only in debug builds, while e/wtf with a tag and the print* methods log in every build. The
 * stack-based helpers read a fixed frame index, so they give the right caller only when called
 * directly from a public method here, which in turn is called directly by the code being logged.
 */
package com.zalvebex.aiyuebao.utils;

import android.util.Log;

import com.zalvebex.aiyuebao.BuildConfig;

public class LogUtil {
    /**
     * Throwing here stops instantiation even through reflection.
     */
    private LogUtil() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * Fixed at build time from BuildConfig, so release builds skip every call guarded by it.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private static final String DEBUGTAG = "McgLog_";
    public static final int DEBUG_LEVEL = 0;
    public static final boolean DEBUG_SYSOUT = false;


    /**
     * A null argument is logged as the text "obj == null" rather than throwing.
     */
    public static void v(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.v(DEBUGTAG + className, msg);
        }
    }


    public static void d(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.d(DEBUGTAG + className, msg);
        }
    }

    /**
     * Send an INFO log message
     *
     * @param str The message you would like logged.
     */
    public static void i(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.i(DEBUGTAG + className, msg);
        }
    }

    public static void w(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.w(DEBUGTAG + className, msg);
        }
    }

    /**
     * Send a ERROR log message
     *
     * @param str The message you would like logged.
     */
    public static void e(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.e(DEBUGTAG + className, msg);
        }
    }

    public static void wtf(Object str) {
        if (DEBUG) {
            String className = getClassName();
            String msg = str != null ? str.toString() : "obj == null";
            Log.wtf(DEBUGTAG + className, msg);
        }
    }

    /**
     * The tag overloads skip the stack walk, so they are cheaper than the Object overloads.
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(DEBUGTAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(DEBUGTAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(DEBUGTAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(DEBUGTAG + tag, msg);
        }
    }

    /**
     * Not guarded by DEBUG, so errors are logged in release builds too.
     */
    public static void e(String tag, String msg) {
        Log.e(DEBUGTAG + tag, msg);
    }

    public static void wtf(String tag, String msg) {
        Log.wtf(DEBUGTAG + tag, msg);
    }

    /**
     * Logs only the caller's location, at verbose level, in every build.
     */
    public static void print() {
        String className = getClassName();
        String msg = callMethodAndLine();
        Log.v(DEBUGTAG + className, msg);
    }

    public static void print(Object object) {
        String className = getClassName();
        String classAndLine = callMethodAndLine();
        String msg = object != null ? object.toString() + "                    ----    " + classAndLine : " ##                 ----    " + classAndLine;
        Log.d(DEBUGTAG + className, msg);
    }

    public static void printError(Object object) {
        String className = getClassName();
        String classAndLine = callMethodAndLine();
        String msg = object != null ? object.toString() + "                    ----    " + classAndLine : " ##                     ----    " + classAndLine;
        Log.e(DEBUGTAG + className, msg);
    }


    public static void printCallHierarchy() {
        String className = getClassName();
        String classAndLine = callMethodAndLine();
        String callHierarchy = getCallHierarchy();
        Log.v(DEBUGTAG + className, classAndLine + callHierarchy);
    }


    /**
     * Uses the fixed tag "McgLog_MYLOG" instead of the caller's class.
     */
    public static void printMyLog(Object object) {
        String className = "MYLOG";
        String classAndLine = callMethodAndLine();
        String msg = object != null ? object.toString() + "                    ----    " + classAndLine : " ##                 ----    " + classAndLine;
        Log.d(DEBUGTAG + className, msg);
    }


    /**
     * 获取函数调用层次
     */
    private static String getCallHierarchy() {
        String result = "";
        StackTraceElement[] trace = (new Exception()).getStackTrace();
        // Starting at 2 skips the frames of this method and printCallHierarchy, so the first entry
        // is the caller; each entry is prefixed with "\r\t".
        for (int i = 2; i < trace.length; i++) {
            result += "\r\t" + trace[i].getClassName() + trace[i].getMethodName() + "():" + trace[i].getLineNumber();
        }
        return result;
    }


    /**
     * 获取调用者的类名
     */
    private static String getClassName() {
        // Frame 0 is this method and frame 1 the public LogUtil method, so frame 2 is its caller;
        // the fully qualified class name is returned.
        StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[2];
        return thisMethodStack.getClassName();
    }

    /**
     * 获取函数名和行数
     */
    private static String callMethodAndLine() {
        String result = "at ";
        // Uses the same frame-2 rule as getClassName, so it must also be called straight from a
        // public LogUtil method.
        StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[2];
        result += thisMethodStack.getClassName();
        result += thisMethodStack.getMethodName();
        result += "(" + thisMethodStack.getFileName();
        result += ":" + thisMethodStack.getLineNumber() + ")  ";
        return result;
    }

}
