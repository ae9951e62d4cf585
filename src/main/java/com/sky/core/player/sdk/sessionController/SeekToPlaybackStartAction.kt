/*
 * A deferred action that asks the player engine item to seek to playback start.
 */
package com.sky.core.player.sdk.sessionController

internal class SeekToPlaybackStartAction(
    private val impl: SessionControllerImpl,
) : () -> Unit {
    override fun invoke() = impl.playerEngineItem.seekToPlaybackStart()
}
