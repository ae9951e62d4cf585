/*
 * Builds the Disconnected state for a lost network. The last known capabilities, if any, are
 * classified again into a Connected snapshot through the type and speed classifiers. That snapshot
 * only chooses the cause: airplane mode comes first, then a missing snapshot means NoNetwork, and
 * otherwise the lost type picks WifiLost, CellularLost or OtherLost.
 */
package app.network

import connectivity.ConnectionState
import connectivity.ConnectionState.Connected
import connectivity.ConnectionState.Connected.ConnectionType
import connectivity.ConnectionState.Disconnected
import connectivity.ConnectionState.Disconnected.DisconnectedCause
import networkstate.NetworkCapabilitiesState

class LostNetworkClassifierImpl(
    private val connectionTypeClassifier: ConnectionTypeClassifier,
    private val speedClassifier: NetworkSpeedClassifier,
    private val airplaneModeChecker: AirplaneModeChecker,
) : LostNetworkClassifier {

    override fun classifyLost(lostNetworkCapabilitiesState: NetworkCapabilitiesState?): ConnectionState {
        val lastNetworkConnection = lostNetworkCapabilitiesState
            ?.let { toNetworkConnection(it) }

        // The result is always Disconnected, even when toNetworkConnection produced a Connected
        // value.
        return Disconnected(resolveLostReason(lastNetworkConnection))
    }

    private fun resolveLostReason(
        lastNetworkConnection: ConnectionState?,
    ): DisconnectedCause = when {
        // Airplane mode overrides the type, so losing Wifi with airplane mode on reports
        // AirplaneMode.
        airplaneModeChecker.isEnabled() -> DisconnectedCause.NetworkUnavailableCause.AirplaneMode
        isNoConnection(lastNetworkConnection) -> DisconnectedCause.NetworkUnavailableCause.NoNetwork
        else -> {
            // The cast depends on isNoConnection having excluded null and Disconnected;
            // toNetworkConnection only returns Connected or null.
            val connected = lastNetworkConnection as Connected
            when (connected.type) {
                ConnectionType.Wifi -> DisconnectedCause.NetworkUnavailableCause.WifiLost
                ConnectionType.MobileData -> DisconnectedCause.NetworkUnavailableCause.CellularLost
                ConnectionType.Other -> DisconnectedCause.NetworkUnavailableCause.OtherLost
                else -> DisconnectedCause.NetworkUnavailableCause.NoNetwork
            }
        }
    }

    /**
     * Example: a validated Wifi network gives Connected(Wifi) and then WifiLost, while an
     * unvalidated or VPN network gives null and then NoNetwork.
     */
    private fun toNetworkConnection(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionState? =
        connectionTypeClassifier.classify(networkCapabilitiesState)?.let {
            val speed = speedClassifier.classify(networkCapabilitiesState)
            Connected(it, speed, networkCapabilitiesState.isUnmetered)
        }

    private fun isNoConnection(networkConnection: ConnectionState?): Boolean =
        networkConnection == null || networkConnection is Disconnected
}
