/*
 * Callback contract through which player events reach a listener: state changes, errors and
 * warnings, ads, positions, bitrates, tracks and signals. Every method has a default body, so an
 * implementer overrides only the events it handles. All defaults are empty except onPlayerError,
 * which forwards to onError. Two callbacks give their second parameter a default equal to the
 * first, so a caller with one value reports it for both.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import ads.model3.Ad
import ads.model3.AdBreak
import com.comcast.helio.subscription.MTManifestAd as ManifestAd
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.scte35.ScteSignal
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import sn0.e_2
import app.ads.playout.DeviceHealth
import app.ads.playout.TimedMetaData
import playback.PlaybackClock
import app.player3.AdaptiveTrackSelectionInfo
import app.player.errors.PlayerWarning as PlaybackWarning

/**
 * Overrides cannot redeclare the default arguments declared here; they always use these defaults.
 */
public interface PlayerEventListener {
    public fun onFullScreenChanged(isFullScreen: Boolean) {}

    public fun onReady() {}

    public fun onPlayerStateChanged(state: PlaybackState) {}

    /**
     * An implementer that overrides this without calling super stops the forwarding. onError then
     * only receives errors passed to it directly.
     */
    public fun onPlayerError(error: PlayerError) {
        onError(error)
    }

    public fun onPlaybackEnded() {}

    public fun onPlaybackStopped() {}

    public fun onBufferingStarted() {}

    public fun onBufferingEnded() {}

    public fun onWarning(warning: PlayerWarning) {}

    /**
     * Takes the same PlayerWarning type as onWarning, imported under another name. The two are
     * separate callbacks, and neither forwards to the other.
     */
    public fun onPlaybackWarning(warning: PlaybackWarning) {}

    public fun onVolumeChanged(volume: Float) {}

    public fun onPlaybackSpeedChanged(realTimeMs: Long, playbackSpeed: Float) {}

    public fun onPlayingStateChanged(state: Boolean) {}

    public fun onAdStarted2(adData: Ad, adBreak: AdBreak) {}

    public fun onAdFinished(adData: Ad, adBreak: AdBreak) {}

    public fun onAdBreakStarted2(adBreak: AdBreak) {}

    /**
     * Unlike the other ad callbacks, adData is nullable, so an error can be reported for a break
     * with no particular ad.
     */
    public fun onAdError2(error: PlayerError, adData: Ad?, adBreak: AdBreak) {}

    public fun onAdBreakEnded4() {}

    public fun onAdBreakEnded3(adBreak: AdBreak) {}

    public fun onAdPositionChanged(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak) {}

    public fun onSeekPositionChanged(seekPositionMainContentInMilliseconds: Long) {}

    public fun onSeekPositionsChanged(
        seekPositionMainContentInMilliseconds: Long,
        seekPositionInMilliseconds: Long
    ) {
    }

    public fun onCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAinMillis: Long = currentTimeInMillis
    ) {
    }

    public fun onLoadDurationReported(loadDurationMs: Long) {}

    public fun onBaseProducerReferenceTimeChanged(baseProducerReferenceTimeMs: Long) {}

    public fun onSeekableRangeChanged(
        seekableTimeRange: PlaybackClock,
        mainContentSeekableTimeRange: PlaybackClock = seekableTimeRange
    ) {
    }

    public fun onPlayerViewSizeChanged(width: Int, height: Int) {}

    public fun onBitrateChanged(bitrateBps: Int) {}

    public fun onPeakBitrateChanged(bitrateBps: Int) {}

    public fun onAverageBitrateChanged(bitrateBps: Int) {}

    @e_2
    public fun onThumbnailData(thumbnailData: Any) {}

    public fun onMinimumUpdatePeriodChanged(minimumUpdatePeriodMs: Long) {}

    public fun onVideoSizeChanged(width: Int, height: Int) {}

    public fun onFrameRateChanged(framesPerSec: Float) {}

    public fun onDroppedFrames2(droppedFrames: Int) {}

    public fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {}

    public fun onTimedMetaData(timedMetaData: TimedMetaData) {}

    public fun onDeviceHealth(deviceHealth: DeviceHealth) {}

    /**
     * Receives the errors forwarded by the default onPlayerError as well as any direct calls.
     */
    public fun onError(error: PlayerError) {}

    public fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrack>
    ) {
    }

    public fun onScteSignals(signals: List<ScteSignal>) {}

    public fun onFailover(failoverUrl: String, failoverCdn: String, playerError: PlayerError) {}

    public fun onAdsLoaded(adData: List<ManifestAd>) {}

    public fun liveEdgeDeltaUpdated(delta: Long) {}

    public fun onEndOfEventMarkerReceived(
        markerPositionInMillis: Long
    ) { }

    public fun onPositionDiscontinuity(reason: String) { }
}
