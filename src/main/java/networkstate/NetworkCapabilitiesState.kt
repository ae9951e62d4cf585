package networkstate

/**
 * One snapshot of what the platform reports about a network: how it is carried, whether it
 * reaches the internet, and its downstream bandwidth. The connection classifiers read only this.
 */
data class NetworkCapabilitiesState(
    val transportType: TransportType,
    val hasInternetCapability: Boolean,
    val isValidated: Boolean,
    val isNotRestricted: Boolean,
    val isCaptivePortal: Boolean,
    val isUnmetered: Boolean,
    val downstreamBandwidthKbps: Int,
) {
    /**
     * The carrier of the network; a VPN is told apart from the transport beneath it.
     */
    enum class TransportType {
        Wifi,
        Cellular,
        Ethernet,
        Vpn,
        Other,
    }
}
