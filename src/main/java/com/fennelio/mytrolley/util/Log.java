/*
 * Forwards error, debug and info messages to android.util.Log; String.valueOf turns a null message
 * into the text "null".
 */
package com.fennelio.mytrolley.util;

/**
 * android.util.Log that also takes a null message.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
