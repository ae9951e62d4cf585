package network

/** The SDK's network monitor built on the platform connectivity service. */
internal typealias DefaultNetworkMonitor = com.sky.core.player.sdk.util.NetworkMonitorImpl
