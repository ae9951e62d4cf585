/*
 * Supplies a do-nothing body for every add-on callback, so a concrete add-on can extend this class
 * and override only the events it handles. Each callback returns at once and no field is kept, so
 * neither call order nor repeated calls change anything at this level. The queries have fixed
 * defaults: both list getters return emptyList() and attachToPlayer returns null. getSSAIAdverts,
 * getExpectedTimedID3Tags and onVideoAdConfigurationReceived are declared open rather than
 * override, and a subclass replaces them the same way as the rest.
 */
package com.sky.core.player.addon.common

import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import addon.ads.VideoQualityCapEvent
import app.playback3.PlayerConstants

import kotlin.ranges.ClosedRange

import com.sky.core.player.addon.common.ads.AdBreakData
import ads.model.SolvaRia as AdvertisingDisabledReason
import ads.model3.CompanionAdBreakData
import ads.model.NonLinearAdData
import playback2.VerificationType as RetryMode
import playback2.PlayerEvent as StartupMilestone
import com.sky.core.player.addon.common.error.AddonError
import app.startup2.VideoStartUpTime
import app.metadata.model.VideoMetadata as AssetMetadata
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayProperties
import app.ads.playout.DisplayMode as ExternalDisplayType
import app.ads.playout.MediaRoute as MediaRouteInfo
import app.ads.playout.ScreenMode as ScreenState
import app.ads.playout.TimedMetaData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import fenvilia.AdCue
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack as TextTrackMetaData
import app.playout.PlayoutResponse
import app.player3.AdaptiveTrackSelectionInfo

/**
 * Abstract so it cannot be created directly, though it declares no abstract member of its own.
 */
abstract class AbstractAddon : Addon {

    /**
     * The player lifecycle hooks below take no action, so calling super from an override is
     * optional: the base body has no effect to keep.
     */
    override fun nativePlayerWillPlay() {}
    override fun nativePlayerWillPause() {}
    override fun nativePlayerWillStop() {}
    /**
     * nativePlayerWillSeek and nativePlayerDidSeek both carry a millisecond position that the base
     * discards, so only an override can observe seek targets.
     */
    override fun nativePlayerWillSeek(positionInMs: Long) {}
    override fun nativePlayerReadyToPlay() {}
    override fun nativePlayerIsBuffering() {}
    override fun nativePlayerDidSeek(positionInMs: Long) {}
    override fun nativePlayerWillSetAudioTrack() {}
    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {}
    override fun nativePlayerDidSetTextTrack(textTrack: TextTrackMetaData?) {}
    override fun nativePlayerDidError(playerError: PlayerError) {}
    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {}
    /**
     * Receives two millisecond positions in one call, and the base uses neither. An override that
     * tracks progress must choose the one that fits its needs.
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {}
    /**
     * The range is a ClosedRange, so both endpoints are inclusive: with 0..30000, a seek to
     * exactly 30000 ms is inside the range.
     */
    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {}
    override fun playbackDurationChanged(durationInMilliseconds: Long) {}
    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {}
    override fun bitrateChanged(bitrateBps: Int) {}
    override fun frameRateChanged(frameRate: Float) {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun nativePlayerVolumeDidChange(volume: Float) {}
    override fun onDroppedFrames(droppedFrames: Int) {}
    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {}
    override fun userAgentDidChange(userAgent: String) {}
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {}
    override fun onSSAISessionReleased() {}
    override fun onExternalPlaybackEnded(screen: ExternalDisplayType) {}
    override fun onExternalPlaybackStarted(screen: ExternalDisplayType) {}
    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {}
    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {}
    /**
     * Returns emptyList(), so a caller that iterates or counts ad breaks sees zero breaks rather
     * than null when a subclass does not override this.
     */
    open fun getSSAIAdverts(): List<AdBreakData> = emptyList()
    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {}
    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {}
    override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {}
    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {}
    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {}
    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {}
    /**
     * Also empty by default, so no ID3 tag identifiers are expected unless a subclass lists them.
     */
    open fun getExpectedTimedID3Tags(): List<String> = emptyList()
    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {}
    override fun onStartupMilestone(milestone: StartupMilestone) {}
    override fun sessionFailedToRetry(error: PlayerError) {}
    override fun sessionWillRetry(error: PlayerError) {}

    override fun onScreenStateChanged(screenState: ScreenState) {}
    override fun onSessionEndAfterContentFinished() {}
    override fun onAdCueProcessed(adCue: AdCue) {}
    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo) {}
    override fun onBookmarkSet(positionInMs: Long?) {}
    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {}
    override fun notifyAdvertisingWasDisabled(reason: AdvertisingDisabledReason) {}
    override fun onWatermarkEvent(attributes: Map<String, Any>) {}
    override fun onTimedMetaData(timedMetaData: TimedMetaData) {}
    override fun onSessionKilled() {}
    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {}
    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {}
    override fun onSessionErrored() {}

    /**
     * A suspending function, yet the default returns null at once without suspending or reading
     * playerExperience.
     */
    override suspend fun attachToPlayer(playerExperience: PlaybackMode): Addon? = null

    override fun sessionWillStart(assetMetadata: AssetMetadata?) {}
    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata?) {}
    /**
     * The body is empty, so the retry's playout response, nullable asset metadata and retry mode
     * are only available to overrides.
     */
    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: AssetMetadata?,
        mode: RetryMode
    ) {
    }

    override fun sessionWillEnd() {}
    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) { }
    override fun onStartupOptionsChanged(options: Map<String, Any>) { }
    override fun onAddonError(error: AddonError) { }
    override fun onAddonErrorResolved(error: AddonError) { }
    override fun skipCurrentAdBreak(){ }
    override fun onPositionDiscontinuity(reason: String?) { }

    override fun userInputWaitStarted() { }
    override fun userInputWaitEnded() { }
    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) { }
    /**
     * Declared open, not override, so it is a member first introduced by this class; subclasses
     * may replace it, and the default ignores the response.
     */
    open fun onVideoAdConfigurationReceived(vacResponse: VideoAdsConfigurationResponse) { }
    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) { }
    override fun reportExternalEvent(event: PlayerConstants) { }
    /**
     * No cleanup happens by default, so a subclass holding resources must release them in its own
     * shutDown.
     */
    override fun shutDown() { }
    override fun onPlayerViewSizeChanged(width: Int, height: Int) { }
    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) { }
}
