package com.sky.core.player.sdk.util

/**
 * The transport of the active network as [NetworkMonitor] reports it (a NetworkCapabilities
 * TRANSPORT_* value), or null when there is no active network.
 */
internal fun getNetworkType(networkMonitor: NetworkMonitor): Int? = networkMonitor.getActiveNetworkTransportType()
