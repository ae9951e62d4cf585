/*
 * Runs as a coroutine body that routes one error by connectivity. When connected, the error is
 * reported as a session event; otherwise it goes to the controller's no-internet handling.
 */
package com.sky.core.player.sdk.sessionController

import app.player.errors.ThemeProvider
import kotlinx.coroutines.CoroutineScope

internal class ConnectivityErrorCoroutine(
    private val isConnected: Boolean,
    private val target: SessionControllerImpl,
    private val error: ThemeProvider
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when {
            isConnected -> target.playbackState.sessionEvents.reportError(error)
            else -> target.handleNoInternet(error)
        }
    }
}
