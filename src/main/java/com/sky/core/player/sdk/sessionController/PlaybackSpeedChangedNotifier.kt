package com.sky.core.player.sdk.sessionController

/** Notifies the session listener of a playback speed change. */
internal class PlaybackSpeedChangedNotifier(
    private val controller: SessionControllerImpl,
    private val position: Long,
    private val speed: Float,
) : () -> Unit {
    override fun invoke() {
        // No-op without a session listener; position and speed are fixed at construction.
        controller.sessionListener?.onPlaybackSpeedChanged(position, speed)
    }
}
