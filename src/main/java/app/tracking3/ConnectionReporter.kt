package app.tracking3

/**
 * Reports the outcome of connecting to or disconnecting from the notifications broker, with the
 * change of system state that caused the attempt.
 */
interface ConnectionReporter {

    /**
     * retryAttempts counts the reconnects made before this outcome; message explains a failure.
     */
    fun report(
        data: ConnectionData,
        success: Boolean,
        retryAttempts: Int = 0,
        message: String? = null,
    )

    /**
     * One connection attempt: the client, whether it connects or disconnects, and why.
     */
    data class ConnectionData(
        val clientId: String,
        val connect: Boolean,
        val cause: ConnectionCause,
    ) {
        /** The action and its cause, for logs. */
        val description: String
            get() = "${if (connect) "connect" else "disconnect"} (cause: $cause, clientId: $clientId)"

        enum class ConnectionCause {
            Initial,
            Background,
            Foreground,
            UserLogout,
            UserLogin,
            NetworkDisconnected,
            NetworkConnected,
            Unknown,
        }
    }
}
