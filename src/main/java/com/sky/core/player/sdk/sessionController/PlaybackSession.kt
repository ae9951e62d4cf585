package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import ads.model3.AdBreak
import app.metadata.model.VideoMetadata
import app.playback.quality.PlaybackConstraint
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.cvcue.CvCueProvider

/**
 * Every implementation must also fulfil CvCueProvider.
 */
@Instrumented
interface PlaybackSession : CvCueProvider {
    /**
     * Sets the playback constraint.
     * @param playbackConstraint The constraint to apply.
     */
    fun setPlaybackConstraint(playbackConstraint: PlaybackConstraint)

    /**
     * Adjusts the playback volume.
     * @param volume The volume level.
     */
    fun setVolume(volume: Float)

    /**
     * Mutes or unmutes the audio.
     * @param on when true mutes the audio
     */
    fun setMuted(on: Boolean)

    /**
     * Seeks to the specified position in the media.
     * @param positionInMilliseconds The target position in milliseconds.
     * @param exact Whether to seek to the exact position.
     * @param onEnforcedAds Optional callback that receives a list of [AdBreak].
     */
    fun seek(
        positionInMilliseconds: Long,
        exact: Boolean = false,
        onEnforcedAds: ((List<AdBreak>) -> Unit)? = null
    )

    /** Resumes playback. */
    fun resume()

    /** Pauses playback. */
    fun pause()

    /**
     * Selects an audio track for playback.
     * @param audioId The identifier of the audio track to play.
     */
    fun selectAudioTrack(audioId: Int)

    /**
     * Selects a subtitle track for playback.
     * @param subtitleId The identifier of the subtitle track to display.
     */
    fun selectSubtitleTrack(subtitleId: Int)

    /**
     * The offset is in pixels, not a fraction of the view height.
     */
    fun setSubtitlePosition(verticalPositionOffsetInPixels: Int)

    /**
     * Indicates if the media is currently playing.
     * @return `true` if playing, `false` otherwise.
     */
    val isPlaying: Boolean

    /**
     * Passes -1 rather than 0, with exact = false and no ad callback; how -1 is interpreted is
     * left to the seek implementation.
     */
    fun seekToStart() {
        seek(-1)
    }

    /**
     * Gets the current playback position in milliseconds.
     */
    val position: Long

    /**
     * Retrieves a thumbnail image for the video at the specified position.
     * @param position The position in the video for which to retrieve the thumbnail.
     * @return A [Bitmap] of the thumbnail.
     */
    suspend fun getThumbnail(position: Long): Bitmap?

    /**
     * Updates the metadata associated with the video.
     * @param assetMetadata The new metadata to apply to the video.
     */
    fun updateAssetMetadata(assetMetadata: VideoMetadata)

    /** Releases the playback session. */
    fun release()


    /**
     * Empty, but it allows extension functions on PlaybackSession.Companion.
     */
    @Instrumented
    companion object
}
