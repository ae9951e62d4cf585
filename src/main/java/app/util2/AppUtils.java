/*
 * Static helpers that ask the Android framework about the running app through a Context: its
 * install time, process name, foreground state, instant-app status and permissions. Most methods
 * catch every Throwable and return a fixed fallback instead of throwing, so a failing framework
 * call gives the caller 0, the package name, true or false. The two permission methods are
 * chained: hasPermissionGranted runs hasPermission first and asks Context.checkSelfPermission only
 * after that passes. The class keeps no state, so its methods can be called in any order.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class AppUtils {
    // Reads firstInstallTime of this app's own package; flag 0 asks for no extra package data. Any
    // failure, including a package lookup that throws, returns 0, so 0 means unknown rather than a
    // real time.
    public static long getFirstInstallTime(@NonNull final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable ignore) {
            return 0;
        }
    }

    /**
     * Returns the current process name.
     * If something fails, it returns the package name instead.
     */
    @NonNull
    public static String getProcessName(@NonNull final Context context) {
        try {
            // The pid of the calling process is the key matched against both lists below.
            final int pid = android.os.Process.myPid();
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Check regular processes first
                for (final ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    if (processInfo != null) {
                        if (processInfo.pid == pid) {
                            return processInfo.processName;
                        }
                    }
                }

                // Fall back to service processes
                for (final ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceInfo != null) {
                        if (serviceInfo.pid == pid) {
                            return serviceInfo.process;
                        }
                    }
                }

            }
        } catch (Throwable ignore) { /* Do nothing */ }

        // Reached when the ActivityManager is null, neither list holds the pid, or any call threw.
        // Android gives the app's default process the same name as the package.
        return context.getPackageName();
    }

    /**
     * Determine if app is in the foreground.
     * Will return true if unable to determine.
     */
    public static boolean isAppInForeground(@NonNull final Context context) {
        try {
            final String contextPackageName = context.getPackageName();
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager or package name goes to the outer else, which answers true
            // as the documented fallback.
            if (activityManager != null && contextPackageName != null) {
                final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                // A null or empty process list is also treated as undeterminable and returns true.
                // Only a non-empty list can produce false.
                if (processes != null && processes.size() != 0) {
                    for (final ActivityManager.RunningAppProcessInfo appProcess : processes) {
                        if (appProcess != null) {
                            // Only processes at IMPORTANCE_FOREGROUND are examined; every other
                            // importance level is skipped.
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                final String[] pkgList = appProcess.pkgList;
                                // A foreground process whose pkgList is null counts as a match
                                // without any package comparison.
                                if (pkgList == null) {
                                    return true;
                                } else {
                                    for (final String activeProcess : pkgList) {
                                        if (contextPackageName.equals(activeProcess)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every process was scanned and no foreground one listed this package. For
                    // example, a list holding only a cached process, or only another app's
                    // foreground process, returns false.
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Throwable ignore) {
            return true;
        }
    }

    /**
     * Determine whether the app is an Instant App.
     * Below API 26 the Play Services helper is looked up by reflection.
     */
    public static boolean isInstantApp2(@NonNull final Context context) {
        // From API 26 the PackageManager answers directly, and nothing is caught on this path, so
        // its exceptions reach the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().isInstantApp();
        } else {
            try {
                // Below API 26 the helper class is looked up by name, so this code runs whether or
                // not that library is present. The static method is invoked with a null receiver.
                final Class<?> clazz = Class.forName("com.google.android.gms.common.wrappers.InstantApps");
                final Object returnValue = clazz.getMethod("isInstantApp", Context.class)
                        .invoke(null, context);
                // A null or non-Boolean return value falls through to false.
                if (returnValue instanceof Boolean) {
                    return (Boolean) returnValue;
                }
            } catch (Throwable ignore) {
                // Class or method doesn't exist.
            }
            return false;
        }
    }

    /**
     * Check manifest for permission.
     */
    public static boolean hasPermission(@NonNull final Context context,
                                        @NonNull final String permission) {
        // The PackageManager is asked about this package by name, and the result is compared with
        // PERMISSION_GRANTED.
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check manifest and run time for permission.
     */
    public static boolean hasPermissionGranted(@NonNull final Context context,
                                               @NonNull final String permission) {
        // The PackageManager check runs first; if it fails, checkSelfPermission is never called.
        // Both checks must report PERMISSION_GRANTED for the result to be true.
        if (!hasPermission(context, permission)) {
            return false;
        } else {
            return context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}
