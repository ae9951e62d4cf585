package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidConfig

/**
 * Tracks start state so that a single ASiD session is started at a time.
 */
interface AsidSessionController {

    /**
     * Starts an ASiD session with the given configuration.
     *
     * @param config ASiD config built from playout/app data
     * @param callback invoked with whether the session started successfully
     */
    fun start(
        config: AsidConfig,
        callback: (Boolean) -> Unit,
    )

    /**
     * Returns true if the last start succeeded and the session has not been terminated since.
     */
    fun isActive(): Boolean

    /**
     * True once a start has been requested, until the session is terminated. Used to avoid re-entrant starts.
     */
    fun isStarting(): Boolean

    /**
     * Passes the playback position to ASiD while the session is active.
     */
    fun setPlaybackPosition(playbackPosition: Long)

    /**
     * Terminates the current ASiD session if active and resets the start state.
     */
    fun terminateSession()
}
