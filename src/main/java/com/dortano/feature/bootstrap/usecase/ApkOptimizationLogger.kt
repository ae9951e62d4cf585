/*
 * Reads the base APK's verified, optimized and fully compiled flags as strings on API 34 and
 * above. Below that, all three fields hold a fixed marker string instead. Either way the result is
 * logged before it is returned.
 */
package com.dortano.feature.bootstrap.usecase

import android.os.Build
import dalvik.system.ApplicationRuntime
import logging.Log2

class ApkOptimizationLogger {

    fun collectApkOptimizationInfo(): ApkOptimizationInfo {
        // The runtime optimization query is only called on API 34 or higher.
        val info = if (Build.VERSION.SDK_INT >= 34) {
            val baseInfo = ApplicationRuntime.getBaseApkOptimizationInfo()
            ApkOptimizationInfo(
                baseInfo.isVerified().toString(),
                baseInfo.isOptimized().toString(),
                baseInfo.isFullyCompiled().toString(),
            )
        } else {
            ApkOptimizationInfo(
                "API_LEVEL_BELOW_ANDROID_14",
                "API_LEVEL_BELOW_ANDROID_14",
                "API_LEVEL_BELOW_ANDROID_14",
            )
        }
        Log2.error { "ApkOptimizationInfo=$info" }
        return info
    }
}
