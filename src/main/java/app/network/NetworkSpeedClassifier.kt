/*
 * Maps a network's capabilities to a speed bucket; both classifiers use it.
 */
package app.network

import connectivity.ConnectionState.Connected.ConnectionSpeed
import networkstate.NetworkCapabilitiesState

interface NetworkSpeedClassifier {
    fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionSpeed
}
