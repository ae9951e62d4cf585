/*
 * Looks up the platform ConnectivityManager system service from a Context, returning null when it
 * is unavailable.
 */
package com.dortano.core.network.connectivity

import android.content.Context
import android.net.ConnectivityManager

internal object ConnectivityManagerProvider {
    fun getConnectivityManager(context: Context): ConnectivityManager? {
        return context.getSystemService(ConnectivityManager::class.java)
    }
}
