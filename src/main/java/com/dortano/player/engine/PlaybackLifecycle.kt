/*
 * Extends PlayerEngine with suspending pause and resume operations for playback.
 */
package com.dortano.player.engine

public interface PlaybackLifecycle : PlayerEngine {
    public suspend fun pausePlayback()

    public suspend fun resumePlayback()
}
