/*
 * Maps network capabilities to a connection type. A network missing internet capability,
 * validation or the not-restricted flag yields null, and so does a VPN transport. Wifi and
 * Cellular map to their own types, and any other transport maps to Other.
 */
package app.network

import connectivity.ConnectionState.Connected.ConnectionType
import networkstate.NetworkCapabilitiesState
import networkstate.NetworkCapabilitiesState.TransportType

class ConnectionTypeClassifierImpl : ConnectionTypeClassifier {

    override fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionType? =
        when {
            // Capabilities are checked before transport, so an unvalidated Wifi network gives null
            // rather than Wifi.
            isMissingCapability(networkCapabilitiesState) -> null
            else -> when (networkCapabilitiesState.transportType) {
                TransportType.Wifi -> ConnectionType.Wifi
                TransportType.Cellular -> ConnectionType.MobileData
                // A fully capable VPN still returns null, which NetworkStateClassifierImpl then
                // reports as VpnWithNoConnection.
                TransportType.Vpn -> null
                else -> ConnectionType.Other
            }
        }

    private fun isMissingCapability(
        networkCapabilitiesState: NetworkCapabilitiesState,
    ): Boolean = !networkCapabilitiesState.hasInternetCapability
            || !networkCapabilitiesState.isValidated
            || !networkCapabilitiesState.isNotRestricted
}
