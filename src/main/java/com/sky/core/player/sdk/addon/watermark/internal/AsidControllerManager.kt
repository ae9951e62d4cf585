package com.sky.core.player.sdk.addon.watermark.internal

import app.playout.PlayoutResponse

/**
 * Coordinates the ASiD session, position ticking and watermark overlays for one playback.
 */
interface AsidControllerManager {

    /**
     * Starts an ASiD session for the given playout and then starts ticking the playback position.
     *
     * If the underlying controller is already active, only the ticking is started; while a start
     * is in progress, this does nothing.
     *
     * @param playoutResponse The current playout session data from which ASiD configuration
     *        (init token, app and asset metadata) is derived.
     */
    suspend fun startSession(playoutResponse: PlayoutResponse)

    /**
     * Passes the live edge delta, in milliseconds, to the position ticker.
     *
     * @param liveEdgeDelta The live edge delta in ms.
     */
    fun updateLiveEdgeDelta(liveEdgeDelta: Long)

    /**
     * Passes the current playback position to the position ticker.
     *
     * @param currentTimeInMillis The current position in milliseconds.
     */
    fun updateCurrentTime(currentTimeInMillis: Long)

    /**
     * Stops the playback position ticker.
     */
    fun stop()

    /**
     * Captures media dimensions used for overlays and the reported video size.
     *
     * @param width The current media width in pixels.
     * @param height The current media height in pixels.
     */
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * Resets the manager to its idle state, terminating any active session, resetting the mock
     * controller handler, stopping the ticker and clearing overlays.
     */
    fun reset()
}
