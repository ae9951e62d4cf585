/*
 * Gives Addon implementations a base whose callbacks do nothing, so a subclass overrides only the
 * events it needs. Almost every override has an empty body. shouldHandleSession and
 * setAnalyticsUserExperienceData instead call the Addon interface's own default, and
 * attachToPlayer returns null. No state is kept, so callbacks arriving in any order or any number
 * of times have no effect here. The class is abstract, so it is only used through a subclass.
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
import app.playout.session.SessionMetadata
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.startup2.VideoStartUpTime
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import kotlin.ranges.ClosedRange as Range
import playback2.PlayerEvent
import playback2.UserExperienceData
import playback2.VerificationType
import fenvilia.AdCue
import annotations.SerializerAnnotation

/**
 * Declared abstract even though every member shown has a body, so it cannot be instantiated
 * directly. Any Addon member not overridden here must come from the interface default or from the
 * subclass.
 */
abstract class NoOpAddon : Addon {

    /**
     * Delegates to the Addon default rather than returning a fixed value, so whatever that default
     * decides stays in force unless a subclass overrides this.
     */
    override fun shouldHandleSession(
        playbackItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean = super.shouldHandleSession(playbackItem, sessionOptions, userMetadata, sessionMetadata)

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {}

    /**
     * The session lifecycle hooks from here to onSessionKilled ignore their arguments, including
     * null metadata.
     */
    override fun sessionWillStart(assetMetadata: VideoMetadata?) {}
    /**
     * Returns null without suspending or reading the playback mode, so a subclass that needs to
     * attach must override this.
     */
    override suspend fun attachToPlayer(playerExperience: com.sky.core.player.sdk.common.PlaybackMode): Addon? = null
    override fun onWatermarkEvent(attributes: Map<String, Any>) {}
    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {}

    override fun sessionWillEnd() {}
    override fun onSessionErrored() {}
    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {}
    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {}
    /**
     * Both reported positions, with and without SSAI, are ignored.
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {}
    override fun nativePlayerDidSeek(positionInMs: Long) {}
    override fun nativePlayerDidError(playerError: PlayerError) {}
    override fun playbackDurationChanged(durationInMilliseconds: Long) {}
    /**
     * Range is kotlin.ranges.ClosedRange imported under a shorter name, and the seekable range is
     * never inspected.
     */
    override fun playbackSeekableRangeChanged(rangeInMilliseconds: Range<Long>) {}
    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {}
    override fun nativePlayerDidSetTextTrack(textTrack: TextTrack?) {}
    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {}
    override fun nativePlayerVolumeDidChange(volume: Float) {}
    override fun nativePlayerIsBuffering() {}
    override fun nativePlayerReadyToPlay() {}
    override fun nativePlayerWillPause() {}
    override fun nativePlayerWillPlay() {}
    override fun nativePlayerWillSetAudioTrack() {}
    override fun nativePlayerWillSeek(positionInMs: Long) {}
    override fun nativePlayerWillStop() {}
    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {}
    override fun sessionFailedToRetry(error: PlayerError) {}
    override fun sessionWillRetry(error: PlayerError) {}
    override fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, mode: VerificationType) {}
    override fun onSessionKilled() {}
    override fun reportExternalEvent(event: PlayerConstants) {}

    /*Ad Tracking and Companion Ad*/
    override fun onAdCueProcessed(adCue: AdCue) {}
    /**
     * Accepts a null position and, like the ad callbacks below it, does nothing with it.
     */
    override fun onBookmarkSet(positionInMs: Long?) {}
    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {}
    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {}
    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {}
    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {}
    override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {}
    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {}
    override fun notifyAdvertisingWasDisabled(reason: SolvaRia) {}
    override fun onSSAISessionReleased() {}
    /**
     * Carries SerializerAnnotation on the override, as PlayerAddonListener does on its own
     * shutDown, but the body still does nothing.
     */
    @SerializerAnnotation
    override fun shutDown() {}

    /**
     * The playback metric callbacks from here to skipCurrentAdBreak keep no counters, so bitrate,
     * frame and size updates are dropped and a skip request has no effect.
     */
    override fun bitrateChanged(bitrateBps: Int) {}
    override fun frameRateChanged(frameRate: Float) {}
    override fun onDroppedFrames(droppedFrames: Int) {}
    override fun onPositionDiscontinuity(reason: String?) {}
    override fun onStartupMilestone(milestone: PlayerEvent) {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun skipCurrentAdBreak() {}

    /**
     * This explicit call to the Addon default behaves the same as not overriding at all. A
     * subclass can override it and still reach the default through super.
     */
    override fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
        super.setAnalyticsUserExperienceData(userExperienceData)
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {}
    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {}
    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {}
    override fun onExternalPlaybackEnded(screen: DisplayMode) {}
    override fun onExternalPlaybackStarted(screen: DisplayMode) {}
    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute) {}
    override fun onScreenStateChanged(screenState: ScreenMode) {}

    /**
     * Addon errors and their resolution are both ignored, so no error state is carried between the
     * two calls.
     */
    override fun onAddonError(error: AddonError) {}

    override fun onAddonErrorResolved(error: AddonError) {}
    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {}
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {}
    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {}
    override fun onStartupOptionsChanged(options: Map<String, Any>) {}
    override fun onPlayerViewSizeChanged(width: Int, height: Int) {}
    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {}
    override fun onSessionEndAfterContentFinished() {}
    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {}
    /**
     * Requested and applied quality caps are ignored alike.
     */
    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) {}
    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) {}
    /**
     * The start and end of a wait for user input are not paired or timed here.
     */
    override fun userInputWaitStarted() {}
    override fun userInputWaitEnded() {}
    override fun userAgentDidChange(userAgent: String) {}
}
