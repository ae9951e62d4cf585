/*
 * Extension functions that use a newer platform API when the running SDK allows it and fall back
 * to an older one otherwise. @TargetApi only silences lint; the runtime SDK_INT checks choose the
 * path.
 */
package com.sky.core.player.sdk.util

import android.annotation.TargetApi
import android.app.Activity
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.view.Display

@TargetApi(Build.VERSION_CODES.M)
fun ConnectivityManager.activeNetwork(): Network? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    activeNetwork
} else {
    // Before M, the first network whose NetworkInfo is CONNECTED stands in for the active network.
    // The result is null when none is connected.
    allNetworks.firstOrNull { getNetworkInfo(it)?.state == NetworkInfo.State.CONNECTED }
}

@TargetApi(Build.VERSION_CODES.M)
fun ConnectivityManager.activeNetworkCapabilities(): NetworkCapabilities? =
    activeNetwork()?.let { getNetworkCapabilities(it) }

@TargetApi(Build.VERSION_CODES.R)
fun Activity.getDefaultDisplay(): Display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    // If display yields null, the deprecated windowManager path is still used as a fallback.
    display ?: windowManager.defaultDisplay
} else {
    windowManager.defaultDisplay
}

fun MediaDrm.safeClose() {
    // MediaDrm.close() exists only from P; earlier versions free the object with release().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        close()
    } else {
        release()
    }
}
