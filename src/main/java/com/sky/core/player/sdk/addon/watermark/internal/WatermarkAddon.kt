/*
 * Bridges player lifecycle callbacks to an AsidControllerManager for every session. The latest
 * playout response, from onPlayoutReceived or sessionDidRetry, is cached and used to start a
 * manager session when the native player is about to play. Pause stops the manager, while stop,
 * session end, kill and retry reset it. Playback time, live edge delta and video size are
 * forwarded as they arrive.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import addon.ads.NoOpAddon
import app.player.errors.PlayerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.metadata.model.VideoMetadata
import playback2.VerificationType
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata

internal class WatermarkAddon(
    private val coroutineScope: CoroutineScope,
    private val asidControllerManager: AsidControllerManager,
) : NoOpAddon() {

    /**
     * Null until a playout arrives; play events before that start nothing.
     */
    private var playoutResponse: PlayoutResponse? = null

    private fun resetAsidController() {
        asidControllerManager.reset()
    }

    override fun name(): String {
        return WatermarkAddon::class.java.simpleName
    }

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        // Accepts every session regardless of item, options or metadata.
        return true
    }

    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        // Only the time that includes SSAI is forwarded; the time without it is ignored.
        asidControllerManager.updateCurrentTime(currentTimeInMillis)
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        asidControllerManager.updateLiveEdgeDelta(liveEdgeDelta)
    }

    override fun nativePlayerWillPause() {
        asidControllerManager.stop()
    }

    override fun nativePlayerWillPlay() {
        // startSession runs inside coroutineScope, and the cached response is read when the
        // coroutine runs, not when play was signalled.
        coroutineScope.launch {
            playoutResponse?.let {
                asidControllerManager.startSession(it)
            }
        }
    }

    override fun nativePlayerWillStop() {
        resetAsidController()
    }

    override fun onSessionEndAfterContentFinished() {
        resetAsidController()
    }

    override fun onSessionKilled() {
        resetAsidController()
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        asidControllerManager.onVideoSizeChanged(width, height)
    }

    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        this.playoutResponse = playoutResponse
    }

    override fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, mode: VerificationType) {
        this.playoutResponse = playoutResponse
    }

    override fun sessionWillRetry(error: PlayerError) {
        resetAsidController()
    }
}
