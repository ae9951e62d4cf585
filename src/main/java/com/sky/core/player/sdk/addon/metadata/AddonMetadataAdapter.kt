package com.sky.core.player.sdk.addon.metadata

import addon.ads.VideoQualityCapEvent
import addon.error.AddonError
import com.sky.core.player.addon.common.error.AddonError as CommonAddonError
import app.playback3.PlayerConstants
import ads.model.RalneTixConfig
import ads.model.NonLinearAdData
import ads.model.SsaiMode
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import app.advert.error.AdvertException
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayMode
import app.ads.playout.DisplayProperties
import app.ads.playout.MediaRoute
import app.ads.playout.ScreenMode
import app.ads.playout.TimedMetaData
import app.events.SessionEvent
import app.metadata.model.VideoMetadata
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import kotlin.ranges.ClosedRange as Range
import playback2.PlayerEvent
import playback2.UserExperienceData
import playback2.VerificationType
import fenvilia.AdCue

/**
 * Every callback except [buildMetadata] returns the given metadata unchanged unless overridden.
 */
@Suppress("UNCHECKED_CAST")
interface AddonMetadataAdapter<out T : Any> {

    /**
     * Builds the metadata that can be sent to the services.
     *
     * @param sessionItem The item that is being played.
     * @param sessionOptions The options that will be applied to the session.
     * @param userMetadata Contains user specific data.
     * @param sessionMetadata Contains information about the session.
     *
     * @return [T] The built metadata.
     */
    fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): T

    /**
     * Called when a playout response has been received.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param playoutResponse Response containing the playout data.
     * @param assetMetadata The asset metadata, if any.
     *
     * @return [T] The resulting metadata.
     */
    fun onPlayoutResponseReceived(
        metadata: @UnsafeVariance T,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the asset metadata has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param assetMetadata The asset metadata, if any.
     *
     * @return [T] The resulting metadata.
     */
    fun onAssetMetadataChanged(
        metadata: @UnsafeVariance T,
        assetMetadata: VideoMetadata?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the startup times have been reported.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param times The reported startup times.
     *
     * @return [T] The resulting metadata.
     */
    fun onTimesReported(
        metadata: @UnsafeVariance T,
        times: List<VideoStartUpTime>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the screen changes.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param screen The new [DisplayMode].
     *
     * @return [T] The resulting metadata.
     */
    fun onScreenChanged(
        metadata: @UnsafeVariance T,
        screen: DisplayMode,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a screen is attached.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param screen [DisplayMode] that has been attached.
     *
     * @return [T] The resulting metadata.
     */
    fun onScreenAttached(
        metadata: @UnsafeVariance T,
        screen: DisplayMode,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a playout mode has been resolved.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param playoutResponse The [PlayoutResponse].
     * @param assetMetadata The asset metadata, if any.
     * @param mode The resolved [VerificationType].
     *
     * @return [T] The resulting metadata.
     */
    fun onPlayoutModeResolved(
        metadata: @UnsafeVariance T,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a SSAI Strategy has been selected.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param strategy [SsaiMode] that has been chosen.
     * @param ssaiConfiguration [RalneTixConfig] data, if any.
     *
     * @return [T] The resulting metadata.
     */
    fun onSsaiStrategySelected(
        metadata: @UnsafeVariance T,
        strategy: SsaiMode,
        ssaiConfiguration: RalneTixConfig?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a playback of the item has stopped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param reason An optional reason as to why the playback stopped.
     *
     * @return [T] The resulting metadata.
     */
    fun onStopReason(
        metadata: @UnsafeVariance T,
        reason: String?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a milestone has been reached.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param milestone The [PlayerEvent] that has been reached.
     *
     * @return [T] The resulting metadata.
     */
    fun onMilestoneReached(
        metadata: @UnsafeVariance T,
        milestone: PlayerEvent,
    ): @UnsafeVariance T = metadata

    /**
     * Called when some metrics data has been reported.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param reportedMetrics the data that has been reported
     *
     * @return [T] The resulting metadata.
     */
    fun onMetricsReported(
        metadata: @UnsafeVariance T,
        reportedMetrics: Map<String, Any>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when some attributes data has been reported.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param attributes the data that has been reported
     *
     * @return [T] The resulting metadata.
     */
    fun onAttributesUpdated(
        metadata: @UnsafeVariance T,
        attributes: Map<String, Any>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a video quality cap event is received.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param event current [VideoQualityCapEvent] reported.
     *
     * @return [T] The resulting metadata.
     */
    fun onEventReceived(
        metadata: @UnsafeVariance T,
        event: VideoQualityCapEvent,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a video quality cap event has been logged.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param event current [VideoQualityCapEvent] reported.
     *
     * @return [T] The resulting metadata.
     */
    fun onEventLogged(
        metadata: @UnsafeVariance T,
        event: VideoQualityCapEvent,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a [SessionEvent] is received.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param event The received event.
     *
     * @return [T] The resulting metadata.
     */
    fun onSessionEvent(
        metadata: @UnsafeVariance T,
        event: SessionEvent,
    ): @UnsafeVariance T = metadata

    /**
     * Called when some attributes data has been added.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param attributes the data that has been added
     *
     * @return [T] The resulting metadata.
     */
    fun onAttributesAdded(
        metadata: @UnsafeVariance T,
        attributes: Map<String, Any>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the current time has been updated.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param currentTimeInMillis current time in milliseconds.
     * @param currentTimeWithoutSSAIinMillis current time without SSAI in milliseconds.
     *
     * @return [T] The resulting metadata.
     */
    fun onLiveLatencyUpdated(
        metadata: @UnsafeVariance T,
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an [AdvertException] has been raised.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param exception [AdvertException] Information about the error that has occurred.
     *
     * @return [T] The resulting metadata.
     */
    fun onExceptionRaised(
        metadata: @UnsafeVariance T,
        exception: AdvertException,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the seekable range changes.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param rangeInMilliseconds A range object in milliseconds.
     *
     * @return [T] The resulting metadata.
     */
    fun onSeekRangeChanged(
        metadata: @UnsafeVariance T,
        rangeInMilliseconds: Range<Long>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the user agent is set.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param userAgent The user agent.
     *
     * @return [T] The resulting metadata.
     */
    fun onUserAgentSet(
        metadata: @UnsafeVariance T,
        userAgent: String,
    ): @UnsafeVariance T = metadata

    /**
     * Called when ad breaks have been received.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adBreaks The received ad breaks.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdBreaksReceived(
        metadata: @UnsafeVariance T,
        adBreaks: List<AdBreak>,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a new ad break starts playing.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdBreakStarted(
        metadata: @UnsafeVariance T,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad resumes playing after pause.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdResumed(
        metadata: @UnsafeVariance T,
        adData: Ad,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad is paused.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdPaused(
        metadata: @UnsafeVariance T,
        adData: Ad,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad ends.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdEnded(
        metadata: @UnsafeVariance T,
        adData: Ad,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad is skipped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdSkipped(
        metadata: @UnsafeVariance T,
        adData: Ad,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the ad break finishes playing.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdBreakEnded(
        metadata: @UnsafeVariance T,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad break is skipped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdBreakSkipped(
        metadata: @UnsafeVariance T,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a companion ad starts.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdStarted(
        metadata: @UnsafeVariance T,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an audio track is updated.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param audioTrack [AudioTrackMetaData].
     *
     * @return [T] The resulting metadata.
     */
    fun onAudioTrackChanged(
        metadata: @UnsafeVariance T,
        audioTrack: AudioTrackMetaData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a text track is updated.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param textTrack The [TextTrack] data, if any.
     *
     * @return [T] The resulting metadata.
     */
    fun onTextTrackChanged(
        metadata: @UnsafeVariance T,
        textTrack: TextTrack?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a companion ad has stopped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adData Contains information about the ad.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdStopped(
        metadata: @UnsafeVariance T,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad error occurs.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Contains information about the error that has occurred.
     * @param adData Contains information about the ad, if any.
     * @param adBreak Contains information about the ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onAdError(
        metadata: @UnsafeVariance T,
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a non linear ad starts.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param nonLinearAdData Contains information about the non linear ad.
     *
     * @return [T] The resulting metadata.
     */
    fun onNonLinearAdStarted(
        metadata: @UnsafeVariance T,
        nonLinearAdData: NonLinearAdData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a non linear ad is shown.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param nonLinearAdData Contains information about the non linear ad.
     *
     * @return [T] The resulting metadata.
     */
    fun onNonLinearAdShown(
        metadata: @UnsafeVariance T,
        nonLinearAdData: NonLinearAdData,
    ): @UnsafeVariance T = metadata

    /**
     * Update the position of the media.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param positionInMs Current position of the media.
     *
     * @return [T] The resulting metadata.
     */
    fun onPositionUpdated(
        metadata: @UnsafeVariance T,
        positionInMs: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Update the duration.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param durationInMilliseconds The new duration for the media.
     *
     * @return [T] The resulting metadata.
     */
    fun onDurationChanged(
        metadata: @UnsafeVariance T,
        durationInMilliseconds: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Update the ad position.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adPosition Current position of the ad.
     * @param adBreakPosition The current position of the ad break.
     * @param adData Ads information [Ad].
     * @param adBreak Ad breaks information [AdBreak].
     *
     * @return [T] The resulting metadata.
     */
    fun onAdPositionChanged(
        metadata: @UnsafeVariance T,
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak,
    ): @UnsafeVariance T = metadata

    /**
     * Update the companion ad position.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param companionAdPosition Current position of the companion ad.
     * @param companionAdBreakPosition The current position of the companion ad break.
     * @param companionAdData Information [CompanionAdData] of the companion ad.
     * @param companionAdBreakData Information [CompanionAdBreakData] of the companion ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onCompanionAdStarted(
        metadata: @UnsafeVariance T,
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called for a [CompanionAdBreakData].
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param companionAdBreakData Information [CompanionAdBreakData] of the companion ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onCompanionAdBreak(
        metadata: @UnsafeVariance T,
        companionAdBreakData: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the [CompanionAdBreakData] finishes playing.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param companionAdBreakData Information [CompanionAdBreakData] of the companion ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onCompanionAdBreakEnded(
        metadata: @UnsafeVariance T,
        companionAdBreakData: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the [CompanionAdBreakData] is skipped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param companionAdBreakData Information [CompanionAdBreakData] of the companion ad break.
     *
     * @return [T] The resulting metadata.
     */
    fun onCompanionAdBreakSkipped(
        metadata: @UnsafeVariance T,
        companionAdBreakData: CompanionAdBreakData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a non linear ad ends.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param nonLinearAdData Contains information about the non linear ad.
     *
     * @return [T] The resulting metadata.
     */
    fun onNonLinearAdEnded(
        metadata: @UnsafeVariance T,
        nonLinearAdData: NonLinearAdData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a marker position is reached.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param markerPositionInMillis The position the marker is located.
     *
     * @return [T] The resulting metadata.
     */
    fun onMarkerReached(
        metadata: @UnsafeVariance T,
        markerPositionInMillis: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Called when an ad cue is reached.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param adCue Details of the [AdCue].
     *
     * @return [T] The resulting metadata.
     */
    fun onAdCueReached(
        metadata: @UnsafeVariance T,
        adCue: AdCue,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the player sends a [PlayerWarning].
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param warning Details of the warning [PlayerWarning].
     *
     * @return [T] The resulting metadata.
     */
    fun onWarning(
        metadata: @UnsafeVariance T,
        warning: PlayerWarning,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a fatal error occurs.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Details of the error that has occurred
     *
     * @return [T] The resulting metadata.
     */
    fun onFatalError(
        metadata: @UnsafeVariance T,
        error: AddonError,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a non fatal error occurs.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Details of the error that has occurred
     *
     * @return [T] The resulting metadata.
     */
    fun onNonFatalError(
        metadata: @UnsafeVariance T,
        error: AddonError,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the player sends a [PlayerError].
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Details of the error [PlayerError].
     *
     * @return [T] The resulting metadata.
     */
    fun onErrorOccurred(
        metadata: @UnsafeVariance T,
        error: PlayerError,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the player recovers from an error.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Details of the error that has occurred
     *
     * @return [T] The resulting metadata.
     */
    fun onErrorRecovered(
        metadata: @UnsafeVariance T,
        error: PlayerError,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a [PlayerError] is reported.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param error Details of the error [PlayerError].
     *
     * @return [T] The resulting metadata.
     */
    fun onPlayerErrorReported(
        metadata: @UnsafeVariance T,
        error: PlayerError,
    ): @UnsafeVariance T = metadata

    /**
     * Called when playback switches to a failover CDN.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param failoverUrl The failover url.
     * @param failoverCdn The failover CDN.
     * @param error The error that caused the switch.
     *
     * @return [T] The resulting metadata.
     */
    fun onCdnSwitched(
        metadata: @UnsafeVariance T,
        failoverUrl: String,
        failoverCdn: String,
        error: PlayerError,
    ): @UnsafeVariance T = metadata

    /**
     * Update the current bitrate of the media.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param bitrateBps The new bitrate for the media in bps.
     *
     * @return [T] The resulting metadata.
     */
    fun onBitrateChanged(
        metadata: @UnsafeVariance T,
        bitrateBps: Int,
    ): @UnsafeVariance T = metadata

    /**
     * Update the prefetch state of the media. See [PrefetchStage].
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param prefetchStage [PrefetchStage] describes the current state of prefetch.
     *
     * @return [T] The resulting metadata.
     */
    fun onPrefetchStageChanged(
        metadata: @UnsafeVariance T,
        prefetchStage: PrefetchStage,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the live edge delta changes.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param liveEdgeDelta The distance from the live edge.
     *
     * @return [T] The resulting metadata.
     */
    fun onLiveEdgeDeltaChanged(
        metadata: @UnsafeVariance T,
        liveEdgeDelta: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the player sends the user experience.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param userExperienceData Details of the [UserExperienceData].
     *
     * @return [T] The resulting metadata.
     */
    fun onUserExperienceUpdated(
        metadata: @UnsafeVariance T,
        userExperienceData: UserExperienceData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a seek operation has started.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param positionInMs The new position where the player has jumped to.
     *
     * @return [T] The resulting metadata.
     */
    fun onSeekStarted(
        metadata: @UnsafeVariance T,
        positionInMs: Long,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a seek operation has completed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @return [T] The resulting metadata.
     */
    fun onSeekCompleted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the playback speed was changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param playbackSpeedRate Playback speed corresponds to the rate of playback.
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackSpeedChanged(
        metadata: @UnsafeVariance T,
        playbackSpeedRate: Float,
    ): @UnsafeVariance T = metadata

    /**
     * Called when frames have been dropped.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param onDroppedFrames the number of frames that have not been rendered.
     *
     * @return [T] The resulting metadata.
     */
    fun onDroppedFrames(
        metadata: @UnsafeVariance T,
        onDroppedFrames: Int,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the frame rate has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param frameRate the new framerate.
     *
     * @return [T] The resulting metadata.
     */
    fun onFrameRateChanged(
        metadata: @UnsafeVariance T,
        frameRate: Float,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the volume has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param volume the new volume.
     *
     * @return [T] The resulting metadata.
     */
    fun onVolumeChanged(
        metadata: @UnsafeVariance T,
        volume: Float,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the size of the video has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param width video width.
     * @param height video height.
     *
     * @return [T] The resulting metadata.
     */
    fun onVideoSizeChanged(
        metadata: @UnsafeVariance T,
        width: Int,
        height: Int,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the screen state has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param screenState The new [ScreenMode].
     *
     * @return [T] The resulting metadata.
     */
    fun onScreenStateChanged(
        metadata: @UnsafeVariance T,
        screenState: ScreenMode,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the media player starts a rebuffer.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onRebufferStarted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the media player starts buffering.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onBufferingStarted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the media player exits a buffering state.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onBufferingEnded(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a stream has ended.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onStreamEnded(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when live playback has started.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onLiveStarted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when playback has stalled.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackStalled(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a device health report has been sent.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param deviceHealth [DeviceHealth].
     *
     * @return [T] The resulting metadata.
     */
    fun onDeviceHealthReported(
        metadata: @UnsafeVariance T,
        deviceHealth: DeviceHealth,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the media route has changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param mediaRouteInfo [MediaRoute] with information.
     *
     * @return [T] The resulting metadata.
     */
    fun onMediaRouteChanged(
        metadata: @UnsafeVariance T,
        mediaRouteInfo: MediaRoute,
    ): @UnsafeVariance T = metadata

    /**
     * Called when timed metadata has been received.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param timedMetaData [TimedMetaData] with the data received.
     *
     * @return [T] The resulting metadata.
     */
    fun onTimedMetadata(
        metadata: @UnsafeVariance T,
        timedMetaData: TimedMetaData,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the display properties have changed.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param displayProperties [DisplayProperties].
     *
     * @return [T] The resulting metadata.
     */
    fun onDisplayPropertiesChanged(
        metadata: @UnsafeVariance T,
        displayProperties: DisplayProperties,
    ): @UnsafeVariance T = metadata

    /**
     * Called when options are applied.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param options A map of options provided
     *
     * @return [T] The resulting metadata.
     */
    fun onOptionsApplied(metadata: @UnsafeVariance T, options: Map<String, Any>): @UnsafeVariance T = metadata

    /**
     * Called when the session info is updated.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param info Information about the session.
     *
     * @return [T] The resulting metadata.
     */
    fun onSessionInfoUpdated(metadata: @UnsafeVariance T, info: AdaptiveTrackSelectionInfo): @UnsafeVariance T = metadata

    /**
     * Called when the metadata is cleared.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onMetadataCleared(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a session ends.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onSessionEnded(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T {
        // The block body behaves exactly like the expression-bodied defaults elsewhere in this
        // interface: the incoming metadata comes back as the same reference, untouched. An
        // override may return a different instance. Callers must therefore carry the returned
        // value forward instead of reusing the argument they passed in, or changes made at session
        // end are lost. The same rule applies to every callback here. Each one takes the value
        // built so far and returns the value to use next, so calls chain in event order.
        return metadata
    }

    /**
     * Called when all ad breaks finish playing.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onAdsCompleted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the playback starts
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackStarted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the playback pauses
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackPaused(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the playback resumes after a pause
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackResumed(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the playback restarts.
     *
     * @param metadata The data currently built (including the [T] type data).
     *
     * @return [T] The resulting metadata.
     */
    fun onPlaybackRestarted(
        metadata: @UnsafeVariance T,
    ): @UnsafeVariance T = metadata

    /**
     * Called when the asset metadata is ready.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param assetMetadata The asset metadata, if any.
     *
     * @return [T] The resulting metadata.
     */
    fun onAssetMetadataReady(
        metadata: @UnsafeVariance T,
        assetMetadata: VideoMetadata?,
    ): @UnsafeVariance T = metadata

    /**
     * Called when a new position of the media has been reported.
     *
     * @param metadata The data currently built (including the [T] type data).
     * @param positionInMs Current position of the media, if known.
     *
     * @return [T] The resulting metadata.
     */
    fun onPositionUpdatedBoxed(
        metadata: @UnsafeVariance T,
        positionInMs: Long?,
    ): @UnsafeVariance T = metadata

    /*
     * Events the metadata-updating addon forwards that have no counterpart above; each returns the
     * given metadata unchanged unless overridden, as the callbacks above do.
     */
    fun onAdStarted(metadata: @UnsafeVariance T, adData: Ad, adBreak: AdBreak): @UnsafeVariance T = metadata

    fun onReportAdStarted(metadata: @UnsafeVariance T, adData: Ad, adBreak: AdBreak): @UnsafeVariance T = metadata

    fun onReportAdBreakStarted(metadata: @UnsafeVariance T, adBreak: AdBreak): @UnsafeVariance T = metadata

    fun onCompanionAdBreakShown(metadata: @UnsafeVariance T, companionAdBreakData: CompanionAdBreakData): @UnsafeVariance T = metadata

    fun onSkipCurrentAdBreak(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onAddonError(metadata: @UnsafeVariance T, error: CommonAddonError): @UnsafeVariance T = metadata

    fun onAddonErrorResolved(metadata: @UnsafeVariance T, error: CommonAddonError): @UnsafeVariance T = metadata

    fun onExternalEventReceived(metadata: @UnsafeVariance T, event: PlayerConstants): @UnsafeVariance T = metadata

    fun onPositionDiscontinuity(metadata: @UnsafeVariance T, reason: String?): @UnsafeVariance T = metadata

    fun onReadyToPlay(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onWillPlay(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onWillSeek(metadata: @UnsafeVariance T, positionInMs: Long): @UnsafeVariance T = metadata

    fun onWillSetAudioTrack(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onWillStop(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onSSAISessionReleased(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onSessionErrored(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onSessionKilled(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onUserInputRequired(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    fun onUserInputReceived(metadata: @UnsafeVariance T): @UnsafeVariance T = metadata

    companion object {
        /**
         * Casts an adapter of a more specific metadata type to an adapter of its supertype.
         *
         * @return The same adapter, typed with [DATA].
         */
        fun <PRIVATE_DATA : DATA, DATA : Any> AddonMetadataAdapter<PRIVATE_DATA>.cast(): AddonMetadataAdapter<DATA> =
            this as AddonMetadataAdapter<DATA>
    }
}
