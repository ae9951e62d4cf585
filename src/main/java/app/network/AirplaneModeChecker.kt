/*
 * Reports whether airplane mode is on; LostNetworkClassifierImpl checks it first.
 */
package app.network

interface AirplaneModeChecker {
    fun isEnabled(): Boolean
}
