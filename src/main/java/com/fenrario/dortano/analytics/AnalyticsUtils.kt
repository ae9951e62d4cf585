/*
 * Reads whether the app is debuggable and which package installed it, choosing the installer API
 * by Android version.
 */
package com.fenrario.dortano.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.fenrario.dortano.MainActivity

@SuppressLint("HardwareIds")
internal object AnalyticsUtils {
    private val deferredValue = lazy {
        "android"
    }

    fun isDebuggable(context: Context?): Boolean {
        if (context != null) {
            val pm = context.applicationInfo
            // A nonzero result after masking means debuggable, and a null context returns false.
            if (0 != pm.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                return true
            }
        }
        return false
    }

    fun getInstallerPackage(m: MainActivity): String =
        when {
            // API 30 and later use getInstallSourceInfo, older versions use
            // getInstallerPackageName, and a null result from either becomes "unknown".
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                m.packageManager
                    .getInstallSourceInfo(m.packageName)
                    .installingPackageName ?: "unknown"

            else ->
                m.packageManager.getInstallerPackageName(m.packageName) ?: "unknown"
        }
}
