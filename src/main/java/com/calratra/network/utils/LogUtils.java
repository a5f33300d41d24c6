package com.calratra.network.utils;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug = true;// 是否记录调用位置（方法名、文件名、行号）

    private static final String TAG = "netlog";


    static String className;// 日志标签
    static String methodName;// 方法名
    static int lineNumber;// 行数


    private LogUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static String createLog(String log) {

        // Output looks like doWork(Main.java:42)message, with no space before the message.
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(").append(fileName).append(":").append(lineNumber)
                .append(")");
        buffer.append(log);

        return unicodeToUTF_8(buffer.toString());
    }

    static String fileName;

    private static void getMethodNames(StackTraceElement[] sElements) {

        // The Throwable is created inside the public logging method, so element 0 is that method
        // and element 1 is its caller; calling getMethodNames from one frame deeper would report
        // the wrong location.
        fileName = sElements[1].getFileName();
        // The tag is always "netlog", whatever class the caller is in.
        className = TAG;
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();

    }

    /**
     * The Log Level:i
     */
    public static synchronized void i(String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());

        Log.i(className, createLog(message));
    }

    /**
     * The Log Level:d
     */
    public static synchronized void d(String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.d(className, createLog(message));
    }

    /**
     * The Log Level:e
     */
    public static synchronized void e(String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.e(className, createLog(message));
    }

    /**
     * The Log Level:v
     */
    public static synchronized void v(String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.v(className, createLog(message));
    }


    /**
     * The Log Level:i
     */
    public static synchronized void i(String customTagName, String message) {
        // Custom-tag variants still refresh the shared location fields but log under customTagName
        // instead of className.
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.i(customTagName, createLog(message));
    }

    /**
     * The Log Level:d
     */
    public static synchronized void d(String customTagName, String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.d(customTagName, createLog(message));
    }

    /**
     * The Log Level:e
     */
    public static synchronized void e(String customTagName, String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.e(customTagName, createLog(message));
    }

    /**
     * The Log Level:v
     */
    public static synchronized void v(String customTagName, String message) {
        if (isDebug)
            getMethodNames(new Throwable().getStackTrace());
        Log.v(customTagName, createLog(message));
    }

    /**
     * 将 \\uXXXX 形式的 unicode 转义还原为字符
     */
    public static String unicodeToUTF_8(String string) {
        if (string == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < string.length()) {
            char cc = string.charAt(i);
            if (i + 6 <= string.length() && cc == '\\' && string.charAt(i + 1) == 'u') {
                String src = string.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(src, 16));
                    i += 6;
                } catch (NumberFormatException e) {
                    sb.append(string.charAt(i++));
                }
            } else {
                sb.append(string.charAt(i++));
            }
        }
        return sb.toString();
    }

}
