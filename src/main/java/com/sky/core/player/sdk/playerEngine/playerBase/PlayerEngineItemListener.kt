/*
 * Declares the callbacks through which a player engine item reports playback events to its owner:
 * state, time, duration, tracks, bitrate, errors, seeks, ads, thumbnails and device health. Every
 * callback has a default body, so an implementer overrides only the events it needs, and most
 * defaults do nothing. Two defaults do more: playbackExperienceError forwards to playbackError,
 * and shouldSkipWatchedAdBreaks answers false.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.LoadErrorInfo
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.scte35.ScteSignal
import errors.DrmError
import errors.PlayerError
import errors.PlayerWarning
import com.comcast.helio.subscription.MTManifestAd as ManifestAd
import timerange.SeekableTimeRange

/**
 * Internal, so it is visible only inside its module. Because every member has a default, a new
 * callback added here with a default still lets existing implementers compile.
 */
internal interface PlayerEngineItemListener {

    fun onPlaybackSpeedChanged(
        realTimeMs: Long,
        playbackSpeed: Float
    ) = Unit

    fun onPlayerVolumeChanged(
        volume: Float
    ) = Unit

    fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrackMetaData>,
    ) = Unit

    fun onScteSignalsReceived(
        signals: List<ScteSignal>
    ) = Unit

    fun onVideoSizeChanged(
        width: Int,
        height: Int
    ) = Unit

    fun playerCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        playerError: PlayerError
    ) = Unit

    fun onTimedMetaData(timedMetaData: TimedMetaData) = Unit
    fun playbackVideoBitrateChanged(bitrateBps: Int) = Unit

    fun playbackAudioBitrateChanged(bitrateBps: Int) = Unit

    fun playbackStateChanged(state: PlayerState) = Unit
    /**
     * The second position defaults to the first, so a caller with no separate SSAI-free time
     * passes one value; for example, calling with 5000 reports 5000 for both.
     */
    fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAinMillis: Long = currentTimeInMillis
    ) = Unit

    /**
     * Same pattern as the time callback: when no main-content range is given, the full seekable
     * range is reported for both.
     */
    fun playbackDurationChanged(
        seekableTimeRange: SeekableTimeRange,
        mainContentSeekableTimeRange: SeekableTimeRange = seekableTimeRange,
    ) = Unit

    fun playbackError(error: PlayerError) = Unit
    fun playbackHttpError(httpErrorStatus: Int) = Unit
    fun playbackWarning(warning: PlayerWarning) = Unit
    fun playbackDrmError(error: DrmError) = Unit
    fun playbackFrameRateChanged(framesPerSec: Float) = Unit
    fun playbackBitrateChanged(bitrateBps: Int) = Unit
    fun droppedFrames(droppedFrames: Int) = Unit
    fun streamHasValidThumbnails() = Unit
    fun thumbnailCacheIsWarm() = Unit
    fun onManifestAdsReceived(adData: List<ManifestAd>) = Unit

    fun setForceSoftwareDecoding(state: Boolean) = Unit

    fun onInitialLoadManifestStarted() = Unit
    fun onManifestLoadDurationReceived(loadDurationMs: Long) = Unit
    fun onInitialLoadFirstPlaybackDataStarted() = Unit
    fun onManifestMinimumUpdatePeriodReceived(minimumUpdatePeriodMs: Long) = Unit

    /**
     * Called when a seek is started.
     */
    fun playbackSeekStarted(seekPositionMainContentInMilliseconds: Long, seekPositionInMilliseconds: Long) = Unit

    /**
     * Unlike playbackSeekStarted, this carries only the main-content position.
     */
    fun playerDidSeek(
        seekPositionMainContentInMilliseconds: Long
    ) = Unit

    fun onSSAISessionReleased() = Unit
    fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) = Unit

    fun onElteRoCompleted() = Unit
    fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) = Unit
    /**
     * The reason may be null, and that is also the value when the caller omits it.
     */
    fun onPositionDiscontinuity(reason: String? = null) = Unit

    fun baseProducerReferenceTimeInitialised(baseProducerReferenceTimeMs: Long) = Unit
    fun liveEdgeDeltaUpdated(delta: Long) = Unit

    fun onLoadErrorInfoAvailable(warning: LoadErrorInfo) = Unit

    /**
     * By default this routes to playbackError, so a listener that overrides only playbackError
     * still receives these errors. Overriding this method replaces that routing, and such errors
     * then no longer reach playbackError unless the override calls it.
     */
    fun playbackExperienceError(error: PlayerError) = playbackError(error)

    fun onNewThumbnailData(thumbnailData: Any) = Unit

    fun onPeiAdBreakStarted(adBreak: AdBreakData) = Unit
    fun onPeiAdStarted(adData: AdData, adBreak: AdBreakData) = Unit
    fun onPeiAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) = Unit

    fun onPeiAdEnded(adData: AdData, adBreak: AdBreakData) = Unit
    fun onPeiAdBreakEnded(adBreak: AdBreakData) = Unit
    /**
     * adData is nullable, so an error can be reported against the break alone without naming an
     * ad.
     */
    fun onPeiAdError(error: PlayerError, adData: AdData?, adBreak: AdBreakData) = Unit

    fun onFullScreenChange(isFullScreen: Boolean) = Unit

    /**
     * A listener that does not override this answers false.
     */
    fun shouldSkipWatchedAdBreaks(): Boolean = false
    fun onDeviceHealthEventReceived(deviceHealth: DeviceHealth) = Unit
}
