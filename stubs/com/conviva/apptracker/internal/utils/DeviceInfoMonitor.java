// Stand-in for the Conviva app tracker SDK's DeviceInfoMonitor (SDK not served): whether the device
// sleeps (screen off) and whether the app has a visible process.
package com.conviva.apptracker.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

public final class DeviceInfoMonitor {
    private DeviceInfoMonitor() {
    }

    public static boolean inSleepingMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }

    public static boolean isVisible(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
