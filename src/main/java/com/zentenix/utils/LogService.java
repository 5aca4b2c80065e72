/*
 * Static helpers for debug and error logging and for long toasts.
 */
package com.zentenix.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging and long toasts.
 */
public class LogService {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void err(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void err(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
