/*
 * Timeout error whose status code puts IO_SOCKET_REQUEST_TIMEOUT_ERROR before the message,
 * buildable only through create.
 */
package app.ovp.error

data class OvpInputOutputTimeoutError private constructor(override val statusCode: String) : HeartbeatError() {

    companion object {
        fun create(message: String): OvpInputOutputTimeoutError {
            return OvpInputOutputTimeoutError("IO_SOCKET_REQUEST_TIMEOUT_ERROR: $message")
        }
    }
}
