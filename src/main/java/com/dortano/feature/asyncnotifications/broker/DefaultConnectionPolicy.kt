/*
 * Decides whether to connect or reconnect from the app's foreground state plus its login and
 * network status.
 */
package com.dortano.feature.asyncnotifications.broker

public class DefaultConnectionPolicy : ConnectionPolicy {
    override fun shouldConnect(systemState: SystemState): Boolean =
        systemState.isForeground() && systemState.isReadyToConnect()

    override fun shouldReconnect(
        currentSystemState: SystemState,
        previousSystemState: SystemState?,
    ): Boolean {
        val state = currentSystemState
        val previouslyForegroundAndNotConnected =
            state.isForeground() && previousSystemState != null && previousSystemState.isForeground() && state.isReadyToConnect().not()
        // True when the app is now in background after a null or foreground previous state, or
        // when it stays in foreground but lacks login or network. For example,
        // Foreground(true,true) to Foreground(false,true) gives true, and Background to Background
        // gives false.
        return (state.isBackground() || previouslyForegroundAndNotConnected) &&
            (state.isBackground() && previousSystemState != null && previousSystemState.isBackground()).not()
    }

    private fun SystemState.isReadyToConnect(): Boolean =
        isUserLoggedIn() && isNetworkConnected()
}
