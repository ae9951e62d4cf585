// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk, AppLaunchMeasurementManager), not served: only the members the app calls.
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    private static boolean inForeground;

    private AppLaunchMeasurementManager() {}

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }
}
