package com.sky.core.player.sdk.addon.adobe.tracker

import ads.model3.AdBreak
import app.metadata.model.VideoMetadata
import app.player3.SessionOptions
import app.playout.PlayoutResponse
import playback2.VerificationType

/**
 * Follows one Adobe media session for the add-on: works out the chapters from the player events
 * and reports chapter start, skip and completion to the heartbeat tracker. Every event has an
 * empty default, so a tracker only overrides what it uses.
 */
interface SessionTracker {

    /** The playout for the session has arrived. */
    fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions?,
    ) {
    }

    /** A session retry is about to happen. */
    fun onSessionRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions?,
        mode: VerificationType,
    ) {
    }

    /**
     * The asset metadata changed, which restarts the Adobe session. The returned handler is told
     * before the old session ends and after the new one has started; null when nothing is to do.
     */
    fun updateAssetMetadata(assetMetadata: VideoMetadata?): MetadataUpdate? = null

    /** Playhead position without SSAI ad time, in milliseconds. */
    fun onPlayheadUpdate(positionInMs: Long) {}

    fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {}
    fun onAdBreakStarted(adBreak: AdBreak) {}
    fun onAdBreakEnded(adBreak: AdBreak) {}

    fun onSeekStart(positionInMs: Long) {}
    fun onSeekComplete(positionInMs: Long) {}

    fun onPlay() {}
    fun onPause() {}
    fun onBufferStart() {}

    fun onSSAISessionReleased() {}

    /** No more chapter events are tracked after this. */
    fun onSessionEndAfterContentFinished()

    /**
     * Both sides of the Adobe session restart that a metadata change causes.
     */
    interface MetadataUpdate {
        /** The old Adobe session is about to be completed. */
        fun onSessionRestarting()

        /** The new Adobe session has started. */
        fun onSessionRestarted()
    }
}
