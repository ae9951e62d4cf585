/*
 * Reports whether the device's active network carries a Wi-Fi transport, using the
 * ConnectivityManager obtained from the given Context.
 */
package com.sky.sps.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class ConnectivityManagerUtils(context: Context) {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    private fun hasWifiTransport(): Boolean {
        // With no active network or no capabilities, the ?. call and the == true check make the
        // result false.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    @SuppressLint("MissingPermission")
    fun isDeviceConnectedToWifi() = hasWifiTransport()
}
