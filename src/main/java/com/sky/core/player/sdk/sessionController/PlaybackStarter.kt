/*
 * Deferred call that starts playback on the controller's player engine item.
 */
package com.sky.core.player.sdk.sessionController

internal class PlaybackStarter(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        startPlayback()
    }

    private fun startPlayback() {
        // The engine item is read from the controller at call time, not at construction.
        controller.playerEngineItem.play()
    }
}
