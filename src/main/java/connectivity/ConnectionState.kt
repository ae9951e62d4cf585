/*
 * Models a connection as either Connected, carrying its transport type, speed tier and an
 * unmetered flag, or Disconnected, carrying a cause. Causes fall into two sealed groups, no
 * network at all or a network without internet access, so a when over the state or its cause can
 * be exhaustive.
 */
package connectivity

sealed interface ConnectionState {
    data class Connected(
        val type: ConnectionType,
        val speed: ConnectionSpeed,
        val unmetered: Boolean,
    ) : ConnectionState {
        enum class ConnectionType {
            Wifi,
            MobileData,
            Other,
        }

        enum class ConnectionSpeed {
            Fast,
            Slow,
            VerySlow,
            Limited,
        }
    }

    data class Disconnected(val cause: DisconnectedCause) : ConnectionState {
        /**
         * Each cause object passes a name string identical to its own object name.
         */
        sealed class DisconnectedCause(open val name: String) {
            sealed class NetworkUnavailableCause(name: String) : DisconnectedCause(name) {
                data object NoNetwork : NetworkUnavailableCause("NoNetwork")
                data object AirplaneMode : NetworkUnavailableCause("AirplaneMode")
                data object WifiLost : NetworkUnavailableCause("WifiLost")
                data object CellularLost : NetworkUnavailableCause("CellularLost")
                data object OtherLost : NetworkUnavailableCause("OtherLost")
            }

            /**
             * Here a network exists but gives no internet access.
             */
            sealed class InternetUnavailableCause(name: String) : DisconnectedCause(name) {
                data object VpnWithNoConnection : InternetUnavailableCause("VpnWithNoConnection")

                data object NetworkWithoutInternet : InternetUnavailableCause("NetworkWithoutInternet")

                data object CaptivePortal : InternetUnavailableCause("CaptivePortal")

                data object RestrictedNetwork : InternetUnavailableCause("RestrictedNetwork")
            }
        }
    }
}
