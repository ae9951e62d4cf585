/*
 * Classifies a current network's capabilities as Connected or Disconnected.
 */
package app.network

import connectivity.ConnectionState
import networkstate.NetworkCapabilitiesState

interface NetworkStateClassifier {
    fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionState
}
