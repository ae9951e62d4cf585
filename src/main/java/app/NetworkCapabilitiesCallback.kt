/*
 * Passes network capability changes to the held monitor so that it keeps the current capabilities.
 */
package app

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class NetworkCapabilitiesCallback(
    val monitor: NetworkMonitor2
) : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        monitor.updateNetworkCapabilities(networkCapabilities)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // The lost network may not be the active one, so the active network's capabilities are
        // fetched again; they may be null when no network is active.
        monitor.updateNetworkCapabilities(monitor.connectivityManager.getNetworkCapabilities(monitor.connectivityManager.activeNetwork))
    }
}
