package com.dortano.player.legacy.repository

import ads.model3.AdBreak
import android.graphics.Bitmap
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.legacy.model.session.CoreSessionItem
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import prefetch.PrefetchSession

/**
 * Interface for the PlaybackController
 */
internal interface PlaybackController {
    /**
     * Starts a session with prefetching capabilities.
     *
     * @param sessionItem           The item to be played.
     * @param options               Options for the session.
     * @param sessionMetadata       Metadata related to the session.
     * @param prefetchSessionId     Identifier of the prefetch session.
     * @see                         SessionItemBase
     * @see                         SessionOptions
     * @see                         SessionMetadata
     */
    suspend fun startSessionWithPrefetch(
        sessionItem: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata,
        prefetchSessionId: PrefetchSession.PrefetchSessionId
    )

    /**
     * Selects an audio track for playback.
     *
     * @param id    The identifier of the audio track.
     */
    fun selectAudioTrack(id: Int)

    /**
     * Restores the previous audio language.
     *
     * @param previousLanguageId  The identifier of the previous language.
     */
    fun restoreAudioLanguage(previousLanguageId: Int?)

    /**
     * Enforces ads at a specific position.
     *
     * @param positionInMilliseconds    The position in milliseconds where ads should be triggered.
     * @param onEnforceAds              Callback to handle the enforced ads.
     */
    fun enforceAdsAtPosition(
        positionInMilliseconds: Long,
        onEnforceAds: (List<AdBreak>) -> Unit
    )

    /**
     * Clears any pending ads.
     */
    fun clearPendingAds()

    /**
     * Sets the video quality for playback.
     *
     * @param videoQuality The desired video quality.
     */
    fun setVideoQuality(videoQuality: VideoQuality)

    /**
     * Sets the volume level for playback.
     *
     * @param volumeLevel The volume level.
     */
    fun setVolume(volumeLevel: Float)

    /**
     * Pauses playback.
     */
    fun pause()

    /**
     * Releases resources held by the playback controller.
     */
    fun release()

    /**
     * Resumes playback.
     */
    fun resume()

    /**
     * Stops playback.
     */
    fun stop()

    /**
     * Checks if playback is currently active.
     *
     * @return  True if playback is active, false otherwise.
     */
    fun isPlaying(): Boolean

    /**
     * Captures a frame at a specific position.
     *
     * @param position  The position to capture the frame at.
     * @return          A Bitmap representation of the captured frame.
     */
    suspend fun captureFrameAt(position: Long): Bitmap?

    /**
     * Enables or disables subtitles.
     *
     * @param on    True to enable subtitles, false to disable.
     */
    fun setSubtitlesEnabled(on: Boolean)

    /**
     * Resolves the language identifier.
     *
     * @param fallbackLanguageId   The fallback language identifier.
     * @return           The resolved language identifier.
     */
    fun resolveLanguageId(fallbackLanguageId: Int): Int

    /**
     * Selects a subtitle track.
     *
     * @param id The identifier of the subtitle track.
     */
    fun selectSubtitleTrack(id: Int)

    /**
     * Loads a session item.
     *
     * @param coreSessionItem The session item to load.
     */
    fun loadSessionItem(coreSessionItem: CoreSessionItem)

    /**
     * Sets the offset for overlay graphics.
     *
     * @param offsetInPixels The offset in pixels.
     */
    fun setOverlayOffset(offsetInPixels: Int)
}
