/*
 * Android helpers for the current display, the active network's capabilities and releasing
 * MediaDrm.
 */
package com.sky.core.player.sdk.util

import android.app.Activity
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Display

public fun Activity.getCurrentDisplay(): Display {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        (display ?: windowManager.defaultDisplay)!!
    } else {
        windowManager.defaultDisplay!!
    }
}

public fun ConnectivityManager.getCurrentNetwork(): Network? = activeNetwork

public fun ConnectivityManager.getActiveNetworkCapabilities(): NetworkCapabilities? =
    getCurrentNetwork()?.let { network -> getNetworkCapabilities(network) }

public fun MediaDrm.releaseDrm() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        release()
    } else {
        release()
    }
}
