/*
 * Turns current capabilities into a connection state. When the type classifier returns a type, the
 * result is Connected, with speed from the speed classifier and the unmetered flag. Otherwise a
 * Disconnected cause is chosen by checking capabilities in a fixed order.
 */
package app.network

import connectivity.ConnectionState
import connectivity.ConnectionState.Disconnected.DisconnectedCause
import networkstate.NetworkCapabilitiesState

class NetworkStateClassifierImpl(
    private val connectionTypeClassifier: ConnectionTypeClassifier,
    private val speedClassifier: NetworkSpeedClassifier,
) : NetworkStateClassifier {

    override fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionState {
        val connectionType = connectionTypeClassifier.classify(networkCapabilitiesState)

        return if (connectionType != null) {
            val speed = speedClassifier.classify(networkCapabilitiesState)
            ConnectionState.Connected(connectionType, speed, networkCapabilitiesState.isUnmetered)
        } else {
            // Captive portal is checked first, so a portal that is also unvalidated reports
            // CaptivePortal. Reaching else means all three capabilities passed, so the null type
            // came from a VPN transport.
            val cause = when {
                networkCapabilitiesState.isCaptivePortal ->
                    DisconnectedCause.InternetUnavailableCause.CaptivePortal
                !networkCapabilitiesState.hasInternetCapability ->
                    DisconnectedCause.InternetUnavailableCause.NetworkWithoutInternet
                !networkCapabilitiesState.isValidated ->
                    DisconnectedCause.InternetUnavailableCause.NetworkWithoutInternet
                !networkCapabilitiesState.isNotRestricted ->
                    DisconnectedCause.InternetUnavailableCause.RestrictedNetwork
                else -> DisconnectedCause.InternetUnavailableCause.VpnWithNoConnection
            }
            ConnectionState.Disconnected(cause)
        }
    }
}
