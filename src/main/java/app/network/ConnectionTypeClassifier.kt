package app.network

import connectivity.ConnectionState.Connected.ConnectionType
import networkstate.NetworkCapabilitiesState

/** Returns the [ConnectionType] for the given network, or null when it lacks a required capability or is a VPN. */
interface ConnectionTypeClassifier {
    /**
     * Null signals the network cannot count as connected.
     */
    fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionType?
}
