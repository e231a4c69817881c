// Stand-in for the Crashlytics crash-reporting SDK, which is not available here: it logs the exception.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
