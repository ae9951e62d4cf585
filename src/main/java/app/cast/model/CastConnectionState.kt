package app.cast.model

/**
 * State of the connection for the device with an available receiver
 */
enum class CastConnectionState {
    /**
     * The cast session is not initialised
     */
    Uninitialized,

    /**
     * There are no capable cast receivers available
     */
    NoDevicesAvailable,

    /**
     * No receivers are connected
     */
    NotConnected,

    /**
     * Connecting to the receiver
     */
    Connecting,

    /**
     * Connected to the receiver
     */
    Connected,

    Unknown,

    ;

    /**
     * True while a connection attempt is still pending, not only once Connected.
     */
    val isActive: Boolean
        get() = this == Connected || this == Connecting

    val isConnected: Boolean
        get() = this == Connected

    /**
     * Unknown and Uninitialized also count as disconnected; Connecting counts as disconnected for
     * neither this nor isActive, so the two are exact opposites.
     */
    val isDisconnected: Boolean
        get() = this != Connected && this != Connecting
}
