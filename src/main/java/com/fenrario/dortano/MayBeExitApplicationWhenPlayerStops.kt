package com.fenrario.dortano

import com.sky.core.player.sdk.bridge.api.container.data.BridgePlayerState
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter

/**
 * Asks for the application to exit whenever the player reports that it has stopped.
 */
internal suspend fun MainActivity.mayBeExitApplicationWhenPlayerStops() {
    // Buffer of 100 lets the producer keep emitting while an exit check runs; only Stopped states
    // trigger the exit path.
    cvsdkBridge.playerStateFlow
        .buffer(100)
        .filter { it == BridgePlayerState.Stopped }
        .collect {
            exitApplicationHandler()
                .performExitApplicationIfNeeded("WebView.stop")
        }
}
