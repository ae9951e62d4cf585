package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.SeekableTimeRange

/**
 * A function lambda that notifies the session event listener that the playback duration changed.
 */
private class PlaybackDurationNotifier(
    private val impl: SessionControllerImpl,
    private val range: SeekableTimeRange
) : () -> SessionEventListener? {
    /**
     * Returns the listener wrapper after notifying it, or null with no call when no wrapper is
     * set.
     */
    override fun invoke(): SessionEventListener? =
        impl.sessionEventListenerWrapper?.also { it.playbackDurationChanged(range) }
}
