// Stand-in for SafeDK's logger (an ad-monitoring SDK, not rebuilt here): writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
