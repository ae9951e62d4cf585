/*
 * Declares the player, session, ad, display and quality callbacks a listener must accept, on top
 * of those it inherits from AddonErrorListener. None of the methods has a default body, so an
 * implementer must supply every one. Some callbacks form before-and-after pairs, such as
 * nativePlayerWillSeek and nativePlayerDidSeek. Ad data arrives through separate started, shown
 * and ended events.
 */
package addon.ads

import ads.model.NonLinearAdData
import ads.model.SolvaRia
import ads.model3.CompanionAdBreakData
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayMode
import app.ads.playout.DisplayProperties
import app.ads.playout.MediaRoute
import app.ads.playout.ScreenMode
import app.ads.playout.TimedMetaData
import app.metadata.model.VideoMetadata
import app.playback3.PlayerConstants
import app.playout.PlayoutResponse
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player3.AdaptiveTrackSelectionInfo
import app.startup2.VideoStartUpTime
import com.sky.core.player.sdk.addon.AddonErrorListener
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import kotlin.ranges.ClosedRange as Range
import playback2.PlayerEvent
import playback2.VerificationType
import fenvilia.AdCue
import annotations.SerializerAnnotation

/**
 * Members inherited from AddonErrorListener are also part of this contract. NoOpAddon in this
 * package declares empty overrides with the same names as these methods.
 */
interface PlayerAddonListener : AddonErrorListener {
    fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>)
    fun onWatermarkEvent(attributes: Map<String, Any>)
    fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>)
    fun sessionWillEnd()
    fun onSessionErrored()
    fun updateAssetMetadata(assetMetadata: VideoMetadata?)
    /**
     * Gives the position after a seek in milliseconds, while nativePlayerWillSeek gives the target
     * before it.
     */
    fun nativePlayerDidSeek(positionInMs: Long)
    fun nativePlayerDidError(playerError: PlayerError)
    fun playbackDurationChanged(durationInMilliseconds: Long)
    /**
     * Range is kotlin.ranges.ClosedRange under a shorter name, with both ends in milliseconds.
     */
    fun playbackSeekableRangeChanged(rangeInMilliseconds: Range<Long>)
    fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData)
    /**
     * The track is nullable, so an implementation must handle a call that carries no text track.
     */
    fun nativePlayerDidSetTextTrack(textTrack: TextTrack?)
    fun nativePlayerDidWarning(playerWarning: PlayerWarning)
    fun nativePlayerVolumeDidChange(volume: Float)
    fun nativePlayerIsBuffering()
    fun nativePlayerReadyToPlay()
    fun nativePlayerWillPause()
    fun nativePlayerWillPlay()
    fun nativePlayerWillSetAudioTrack()
    fun nativePlayerWillSeek(positionInMs: Long)
    fun nativePlayerWillStop()
    fun liveEdgeDeltaUpdated(liveEdgeDelta: Long)
    /**
     * There are three retry outcomes: a failure to retry, an upcoming retry with its error, and a
     * completed retry carrying the new playout response and metadata.
     */
    fun sessionFailedToRetry(error: PlayerError)
    fun sessionWillRetry(error: PlayerError)
    fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, mode: VerificationType)
    fun onSessionKilled()
    fun reportExternalEvent(event: PlayerConstants)

    /*Ad Tracking and Companion Ad*/
    fun onAdCueProcessed(adCue: AdCue)

    /**
     * The bookmark position may be null, and an implementation must accept that.
     */
    fun onBookmarkSet(positionInMs: Long?)

    /**
     * Non-linear and companion ad data each arrive through ended, shown and started callbacks.
     */
    fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData)

    fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData)

    fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData)

    fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData)

    fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData)

    fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData)


    fun notifyAdvertisingWasDisabled(reason: SolvaRia)

    fun onSSAISessionReleased()

    /**
     * The annotation sits on the interface method itself, and NoOpAddon repeats it on its
     * override.
     */
    @SerializerAnnotation
    fun shutDown()

    fun bitrateChanged(bitrateBps: Int)
    fun frameRateChanged(frameRate: Float)
    fun onDroppedFrames(droppedFrames: Int)
    fun onPositionDiscontinuity(reason: String?)
    fun onStartupMilestone(milestone: PlayerEvent)
    fun onVideoSizeChanged(width: Int, height: Int)
    fun skipCurrentAdBreak()
    fun onTimedMetaData(timedMetaData: TimedMetaData)
    fun onDeviceHealthUpdate(deviceHealth: DeviceHealth)
    fun onExternalDisplayDetectedError(displayProperties: DisplayProperties)
    fun onExternalPlaybackEnded(screen: DisplayMode)
    fun onExternalPlaybackStarted(screen: DisplayMode)
    fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute)
    fun onScreenStateChanged(screenState: ScreenMode)

    fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo)
    /**
     * Reports the failover URL and CDN together with a player error.
     */
    fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError)
    fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float)
    fun onStartupOptionsChanged(options: Map<String, Any>)
    fun onPlayerViewSizeChanged(width: Int, height: Int)
    fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>)
    fun onSessionEndAfterContentFinished()
    fun onEndOfEventMarkerReceived(markerPositionInMillis: Long)
    /**
     * A cap is reported separately when it is requested and when it is applied, using the same
     * event type for both.
     */
    fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent)
    fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent)
    /**
     * Marks the start and end of a wait for user input; nothing here enforces that the two calls
     * alternate.
     */
    fun userInputWaitStarted()
    fun userInputWaitEnded()
    fun userAgentDidChange(userAgent: String)
}
