/*
 * A ConnectivityManager network callback limited to API 24 and up, whose onLost only forwards to
 * the base implementation.
 */
package com.fenrario.dortano.network

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.N)
class NetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        throw NullPointerException()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
    }
}
