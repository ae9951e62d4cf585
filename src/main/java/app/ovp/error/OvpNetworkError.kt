/*
 * Network failure whose status code appends the throwable's message, giving "null" when it has
 * none, and keeps the throwable as cause.
 */
package app.ovp.error

data class OvpNetworkError private constructor(override val statusCode: String) : HeartbeatError() {

    companion object {

        fun create(error: Throwable): OvpNetworkError {
            return OvpNetworkError(
                statusCode = "OVP_HTTP_NETWORK_ERROR: ${error.message}",
            ).apply {
                initCause(error)
            }
        }
    }
}
