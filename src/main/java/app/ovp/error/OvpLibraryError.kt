/*
 * Heartbeat error that takes its status code exactly as given, adding no prefix.
 */
package app.ovp.error

data class OvpLibraryError(override val statusCode: String) : HeartbeatError() {

    companion object {}
}
