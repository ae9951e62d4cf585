/*
 * Tracks which transport the active network uses and tells registered listeners when it changes.
 * The register method hands each listener the cached transport right away and starts one system
 * hook: a ConnectivityManager network callback on API 24 and above, otherwise a broadcast receiver
 * for CONNECTIVITY_ACTION. Every hook event, whatever it carries, leads to one method that
 * re-reads the active network's capabilities, maps them to a single transport constant and
 * notifies listeners only on a change. The cached value serves both listeners and
 * getActiveNetworkTransportType, and the hook is torn down once the last listener is gone.
 */
package com.sky.core.player.sdk.util

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.os.Build
import com.sky.core.player.sdk.cvLogger.CvLog
import java.util.concurrent.CopyOnWriteArrayList

internal class NetworkMonitorImpl(private val context: Context) : NetworkMonitor {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val tag = "NetworkMonitorImpl"
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkListener: ConnectivityReceiver? = null
    /**
     * The copy-on-write list lets the notification loop run while listeners are added or removed,
     * without a ConcurrentModificationException.
     */
    private val networkMonitorListeners = CopyOnWriteArrayList<NetworkMonitor.TransportListener>()
    /**
     * Resolved once at construction, which works because connectivityManager is declared above and
     * so is already set; null means no active network with one of the four tracked transports.
     */
    private var lastKnownActiveNetworkTransportType: Int? = resolveNetworkTransportType()

    override fun register(listener: NetworkMonitor.TransportListener) {
        // A listener already present is not added twice, but it still receives the current value
        // below.
        if (networkMonitorListeners.contains(listener).not()) {
            networkMonitorListeners.add(listener)
        }
        listener.onTransportChanged(lastKnownActiveNetworkTransportType)

        // Both register helpers do nothing if their hook already exists, so every register call
        // after the first keeps the single existing hook.
        when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            true -> registerNetworkCallback()
            false -> registerNetworkListener()
        }
    }

    override fun unregister(listener: NetworkMonitor.TransportListener) {
        // Unregistering drops the system callback or receiver only once no listeners remain.
        networkMonitorListeners.remove(listener)
        if (networkMonitorListeners.isEmpty()) {
            when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                true -> unregisterNetworkCallback()
                false -> unregisterNetworkListener()
            }
        }
    }

    override fun getActiveNetworkTransportType(): Int? = lastKnownActiveNetworkTransportType

    @TargetApi(Build.VERSION_CODES.N)
    private fun registerNetworkCallback() {
        if (networkCallback == null) {
            // A request with several transport types matches networks that have any one of them.
            val networkRequest = NetworkRequest.Builder().apply {
                addTransportType(TRANSPORT_CELLULAR)
                addTransportType(TRANSPORT_BLUETOOTH)
                addTransportType(TRANSPORT_ETHERNET)
                addTransportType(TRANSPORT_WIFI)
            }.build()

            // Each callback ignores its arguments and re-reads the active network, since the
            // network reported here need not be the active one.
            networkCallback = object : NetworkCallback() {
                override fun onLost(network: Network) {
                    resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
                }

                override fun onAvailable(network: Network) {
                    resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
                }

                override fun onUnavailable() {
                    resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
                }
            }

            connectivityManager.registerNetworkCallback(
                networkRequest,
                networkCallback!!
            )
        }
    }

    private fun registerNetworkListener() {
        if (networkListener == null) {
            networkListener = ConnectivityReceiver(this)
            context.registerReceiver(
                networkListener,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun unregisterNetworkCallback() {
        try {
            networkCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
            }
        } catch (e: IllegalArgumentException) {
            CvLog.e(tag, e) { "Failed trying to unregisterNetworkCallback" }
        } finally {
            // Clearing in finally means the next register builds a fresh callback even if
            // unregistering threw.
            networkCallback = null
        }
    }

    private fun unregisterNetworkListener() {
        try {
            networkListener?.let {
                context.unregisterReceiver(it)
            }
        } catch (e: IllegalArgumentException) {
            CvLog.e(tag, e) { "Failed trying to unregisterNetworkListener" }
        } finally {
            networkListener = null
        }
    }

    /**
     * Example: if the cache holds TRANSPORT_WIFI and Wi-Fi drops with no other tracked transport,
     * the result is null, so the cache becomes null and every listener gets null; reading WIFI
     * again while WIFI is cached notifies no one.
     */
    private fun resolveAndNotifyNetworkTransportTypeChangedIfNeeded() {
        resolveNetworkTransportType().also { activeNetworkTransportType ->
            if (activeNetworkTransportType != lastKnownActiveNetworkTransportType) {
                lastKnownActiveNetworkTransportType = activeNetworkTransportType
                networkMonitorListeners.forEach { listener ->
                    listener.onTransportChanged(activeNetworkTransportType)
                }
            }
        }
    }

    private fun resolveNetworkTransportType(): Int? {
        val capabilities = connectivityManager.activeNetworkCapabilities()
        // Checks run in a fixed priority, so a network that reports both cellular and Wi-Fi
        // resolves to TRANSPORT_CELLULAR; null capabilities, or none of the four transports, give
        // null.
        return when {
            capabilities?.hasTransport(TRANSPORT_CELLULAR) == true -> TRANSPORT_CELLULAR
            capabilities?.hasTransport(TRANSPORT_BLUETOOTH) == true -> TRANSPORT_BLUETOOTH
            capabilities?.hasTransport(TRANSPORT_ETHERNET) == true -> TRANSPORT_ETHERNET
            capabilities?.hasTransport(TRANSPORT_WIFI) == true -> TRANSPORT_WIFI
            else -> null
        }
    }

    private class ConnectivityReceiver(private val networkMonitor: NetworkMonitorImpl) : BroadcastReceiver() {
        /**
         * The intent's contents are ignored; the broadcast only triggers the same re-read as the
         * callback path.
         */
        override fun onReceive(context: Context, intent: Intent) {
            networkMonitor.resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
        }
    }
}
