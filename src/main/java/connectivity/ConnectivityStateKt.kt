/*
 * Connection-state checks; isMobileDataConnected returns false for null or any non-Connected
 * state.
 */
package connectivity

fun ConnectionState.isConnected() = this is ConnectionState.Connected

fun ConnectionState?.isMobileDataConnected() =
    this is ConnectionState.Connected && type == ConnectionState.Connected.ConnectionType.MobileData
