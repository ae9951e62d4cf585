/*
 * Turns one NetworkCapabilities snapshot into a NetworkCapabilitiesState: a single transport type
 * chosen by priority, five capability flags read with hasCapability, and the link's downstream
 * bandwidth estimate. The builder keeps no state, so each build reflects only the capabilities
 * passed in.
 */
package capabilities

import android.net.NetworkCapabilities
import networkstate.NetworkCapabilitiesState
import networkstate.NetworkCapabilitiesState.TransportType

/**
 * Reads the platform [NetworkCapabilities] into a [NetworkCapabilitiesState].
 */
class NetworkCapabilitiesStateBuilder {

    /**
     * isNotRestricted and isUnmetered read the NOT_RESTRICTED and NOT_METERED capabilities
     * directly, so each is true when that capability is present.
     */
    fun build(capabilities: NetworkCapabilities): NetworkCapabilitiesState =
        NetworkCapabilitiesState(
            transportType = transportTypeOf(capabilities),
            hasInternetCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            isNotRestricted = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED),
            isCaptivePortal = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL),
            isUnmetered = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
            downstreamBandwidthKbps = capabilities.linkDownstreamBandwidthKbps,
        )

    /**
     * A VPN is checked first: it also carries the transport of the network beneath it.
     */
    private fun transportTypeOf(capabilities: NetworkCapabilities): TransportType = when {
        // For example, a network reporting both VPN and Wi-Fi transports yields Vpn.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> TransportType.Vpn
        // Wi-Fi is checked before cellular, so a network reporting both maps to Wifi.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> TransportType.Wifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> TransportType.Cellular
        // A network with none of these four transports falls through to Other.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> TransportType.Ethernet
        else -> TransportType.Other
    }
}
