/*
 * Replacement for the portal SDK's Logcat, which no registry serves: writes to the Android log.
 */
package com.mob.sdk.utilities;

import android.util.Log;

public class Logcat {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
