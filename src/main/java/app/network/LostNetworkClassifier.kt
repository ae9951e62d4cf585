package app.network

import connectivity.ConnectionState
import networkstate.NetworkCapabilitiesState

/**
 * Translates a lost network into a [ConnectionState.Disconnected].
 *
 * The decision is based on how the lost network's last known capabilities classify,
 * or on the absence of such capabilities.
 */
interface LostNetworkClassifier {
    /**
     * A null argument means the lost network's capabilities are unknown.
     */
    fun classifyLost(lostNetworkCapabilitiesState: NetworkCapabilitiesState?): ConnectionState
}
