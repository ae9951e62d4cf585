/*
 * Tracks which transport (cellular, Bluetooth, Ethernet or Wi-Fi) backs the device's active
 * network and pushes changes to registered listeners. The current type is read once at
 * construction and cached. register adds the listener without duplicates, hands it the cached type
 * right away, and lazily installs a single system network callback. Each system event re-reads the
 * active network's capabilities and notifies listeners only when the type differs from the cache.
 * Removing the last listener tears the system callback down, and a later register installs a fresh
 * one.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArrayList
import logging.error
import logging.logTag

/**
 * Monitors network connectivity and notifies listeners about transport type changes.
 *
 * This class uses [ConnectivityManager] to observe network events and allows clients to register
 * [NetworkMonitor.TransportListener] instances to receive callbacks when the active transport type changes.
 * It also provides direct access to the current active network transport type.
 *
 * @property context The [Context] used to access system services.
 */
internal class ConnectivityNetworkMonitor(
    private val context: Context,
) : NetworkMonitor {

    private val connectivityManager =
        context.getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as ConnectivityManager

    private var networkCallback: NetworkCallback? = null

    private val logTag = logTag()

    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop iterates
     * without disturbing it.
     */
    private val listeners: MutableList<NetworkMonitor.TransportListener> = CopyOnWriteArrayList()

    /**
     * Set at construction, so a listener that registers before any system event still receives a
     * value. It is null when there is no active network or when none of the four checked
     * transports matches.
     */
    private var activeNetworkTransportType: Int? = currentTransportType()

    override fun getActiveNetworkTransportType(): Int? = activeNetworkTransportType

    override fun register(listener: NetworkMonitor.TransportListener) {
        if (!listeners.contains(listener)) {
            listeners += listener
        }
        // The cached type is delivered on every register call, even for a listener that was
        // already present.
        listener.onTransportChanged(activeNetworkTransportType)
        // Does nothing when a callback is already installed, so repeated registers share one
        // system callback.
        this.registerCallback()
    }

    /**
     * The system callback is torn down only once no listeners remain.
     */
    override fun unregister(listener: NetworkMonitor.TransportListener) {
        listeners -= listener
        if (listeners.isEmpty()) {
            unregisterCallback()
        }
    }

    private fun registerCallback() {
        if (networkCallback == null) {
            networkCallback =
                object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        notifyIfChanged()
                    }

                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities,
                    ) {
                        notifyIfChanged()
                    }

                    override fun onLost(network: Network) {
                        notifyIfChanged()
                    }

                    override fun onUnavailable() {
                        notifyIfChanged()
                    }
                }

            // With several transport types set, a network matching any of them qualifies, and
            // these are the same four that currentTransportType checks.
            val request =
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()

            connectivityManager.registerNetworkCallback(request, networkCallback!!)
        }
    }

    private fun unregisterCallback() {
        try {
            // Unregistering an unknown callback throws IllegalArgumentException, which is logged
            // here. The finally block clears the field either way, so the next registerCallback
            // builds a new callback.
            networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        } catch (exception: IllegalArgumentException) {
            logTag.error(exception) { "Failed trying to unregisterNetworkCallback" }
        } finally {
            networkCallback = null
        }
    }

    private fun notifyIfChanged() {
        val transportType = currentTransportType()

        // Repeated events for an unchanged network are filtered out here. For example, several
        // onCapabilitiesChanged calls while Wi-Fi stays active produce no notification.
        if (transportType != activeNetworkTransportType) {
            activeNetworkTransportType = transportType
            listeners.forEach { it.onTransportChanged(transportType) }
        }
    }

    private fun currentTransportType(): Int? {
        // run yields null when no capabilities are returned for the active network.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
            // Branch order sets priority: a network reporting both cellular and Wi-Fi resolves to
            // TRANSPORT_CELLULAR.
            when {
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkCapabilities.TRANSPORT_CELLULAR
                hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkCapabilities.TRANSPORT_BLUETOOTH
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkCapabilities.TRANSPORT_ETHERNET
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkCapabilities.TRANSPORT_WIFI
                else -> null
            }
        }
    }
}
