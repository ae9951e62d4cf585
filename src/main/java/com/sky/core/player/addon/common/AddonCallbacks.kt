/*
 * Defines the notifications a player session sends to an add-on, plus two queries the session can
 * put to it. Almost every member returns Unit, so an implementer can react to an event but cannot
 * veto it; only getSSAIAdverts and getExpectedTimedID3Tags hand data back. The interface extends
 * AddonErrorListener, so implementers also take on its members. Default arguments declared here
 * belong to the interface: overrides may not redeclare them. In sessionDidRetry, the defaulted
 * assetMetadata comes before mode, which has no default, so a call that skips assetMetadata must
 * pass mode by name.
 */
package com.sky.core.player.addon.common

import app.player.errors.PlayerError
import app.player.errors.PlayerWarning

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdvertisingDisabledReason
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.DisplayProperties
import com.sky.core.player.addon.common.playout.ExternalDisplayType
import com.sky.core.player.addon.common.playout.MediaRouteInfo
import com.sky.core.player.addon.common.playout.ScreenState
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.sdk.addon.AddonErrorListener
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo

/**
 * Interface representing the callbacks that can be triggered during various stages of a player's lifecycle.
 * Implementations of this interface should define what happens when the player is ready to play,
 * playing, paused, stopped, seeking, errored, or when it throws a warning.
 */
@Suppress("TooManyFunctions")
interface AddonCallbacks: AddonErrorListener {
    /**
     * Play, pause and stop carry no arguments, so state such as the current position has to be
     * gathered from the other callbacks.
     */
    fun nativePlayerWillPlay()
    fun nativePlayerWillPause()
    fun nativePlayerWillStop()
    fun nativePlayerWillSetAudioTrack()
    fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData)
    /**
     * The text track is nullable while the audio track before it is not, so a null here is a legal
     * value that implementers must handle.
     */
    fun nativePlayerDidSetTextTrack(textTrack: TextTrackMetaData?)
    fun nativePlayerWillSeek(positionInMs: Long)
    fun nativePlayerReadyToPlay()
    fun nativePlayerIsBuffering()
    fun nativePlayerDidSeek(positionInMs: Long)
    fun nativePlayerDidError(playerError: PlayerError)
    fun nativePlayerDidWarning(playerWarning: PlayerWarning)
    /**
     * ClosedRange includes both ends, so with 0..30000 a position of 30000 ms lies inside the
     * seekable range.
     */
    fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>)
    fun playbackDurationChanged(durationInMilliseconds: Long)
    fun liveEdgeDeltaUpdated(liveEdgeDelta: Long)
    /**
     * The rate is bits per second held in an Int, so values cannot exceed Int.MAX_VALUE, about 2.1
     * Gbps.
     */
    fun bitrateChanged(bitrateBps: Int)
    fun frameRateChanged(frameRate: Float)
    fun onVideoSizeChanged(width: Int, height: Int)
    fun nativePlayerVolumeDidChange(volume: Float)
    fun onDroppedFrames(droppedFrames: Int)
    /**
     * The metadata is nullable, so implementers must accept a call that carries none.
     */
    fun updateAssetMetadata(assetMetadata: AssetMetadata?)
    fun userAgentDidChange(userAgent: String)
    fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError)
    fun onSSAISessionReleased()
    fun onScreenStateChanged(screenState: ScreenState)
    fun onExternalDisplayDetectedError(displayProperties: DisplayProperties)
    fun onExternalPlaybackEnded(screen: ExternalDisplayType)
    fun onExternalPlaybackStarted(screen: ExternalDisplayType)
    fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float)
    fun onStartupMilestone(milestone: StartupMilestone)
    /**
     * This is one of the two queries. Its result type is non-null, so having no ad breaks is
     * expressed as an empty list.
     */
    fun getSSAIAdverts(): List<AdBreakData>
    fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData)
    fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData)
    fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData)
    fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData)
    fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData)
    fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData)
    fun getExpectedTimedID3Tags(): List<String>
    fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo)
    fun onAdCueProcessed(adCue: AdCue)
    fun sessionFailedToRetry(error: PlayerError)
    fun sessionWillRetry(error: PlayerError)
    fun onSessionEndAfterContentFinished()
    fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo)
    /**
     * The position is nullable, so a bookmark event may arrive with no position to report.
     */
    fun onBookmarkSet(positionInMs: Long?)
    fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>)
    fun onDeviceHealthUpdate(deviceHealth: DeviceHealth)
    fun notifyAdvertisingWasDisabled(reason: AdvertisingDisabledReason)
    fun onWatermarkEvent(attributes: Map<String, Any>)
    fun onTimedMetaData(timedMetaData: TimedMetaData)
    fun onSessionKilled()
    fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>)
    fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>)
    fun onSessionErrored()
    fun onStartupOptionsChanged(options: Map<String, Any>)
    fun skipCurrentAdBreak()
    /**
     * reason defaults to null, so callers holding this type may call onPositionDiscontinuity()
     * with no argument, and an override cannot change that default.
     */
    fun onPositionDiscontinuity(reason: String? = null)
    fun userInputWaitStarted()
    fun userInputWaitEnded()
    fun onEndOfEventMarkerReceived(markerPositionInMillis: Long)
    fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent)
    fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent)

    /**
     * Session will end is called just before the session ends
     *
     */
    fun sessionWillEnd()

    /**
     * Session did retry is called once the session has retried.
     *
     * @param playoutResponse The variables passed through
     * @param assetMetadata from Session
     * @param mode The retry mode
     */
    fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata? = null, mode: RetryMode)
}
