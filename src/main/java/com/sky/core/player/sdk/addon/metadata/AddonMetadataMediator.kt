/*
 * Sits between the player's addon callbacks and one wrapped addon that keeps its own metadata, so
 * each event first passes through a metadata adapter and then reaches that addon. Each event
 * override wraps the matching adapter method in a transform, hands it to updateMetadata, and then
 * forwards the same arguments to the wrapped addon. updateMetadata runs the transform through the
 * addon's updateMetadataBridge. When the adapter is a compositing adapter, it runs the transform
 * on an extracted part, merges that part back, and runs it again. Initialisation differs: the
 * adapter builds the starting metadata, which initMetadata receives before the addon itself is
 * initialised.
 */
package com.sky.core.player.sdk.addon.metadata

import playback.PlayerError
import playback.PlayerWarning
import com.sky.core.player.addon.common.AbstractAddon
import com.sky.core.player.addon.common.AdvertisingConfigAddon
import com.sky.core.player.addon.common.PrefetchConfigAddon
import com.sky.core.player.addon.common.VideoQualityCapEvent
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.FriendlyObstructionView
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.DisplayProperties
import com.sky.core.player.addon.common.playout.ExternalDisplayType
import com.sky.core.player.addon.common.playout.MediaRouteInfo
import com.sky.core.player.addon.common.playout.ScreenState
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.SessionMetadata
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.data.ISessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata

/**
 * Besides AbstractAddon, the class implements the ad listener, advertising config and prefetch
 * config interfaces, so those callbacks arrive here too. The wrapped addon's type fixes both its
 * metadata and its adapter's metadata to Any, so every transform in this class takes and returns
 * Any.
 */
internal class AddonMetadataMediator(
    val addon: AddonWithMetadata<Any, AddonMetadataAdapter<Any>>
) : AbstractAddon(),
    AdListener,
    AdvertisingConfigAddon,
    PrefetchConfigAddon {

    /**
     * Resolved once, when the mediator is built. The safe cast yields null for any adapter that is
     * not a CompositingMetadataAdapter, and that null selects the plain path in updateMetadata.
     * Generic arguments are not checked at runtime, which is why the unchecked warning is
     * suppressed; both type arguments are simply taken as Any.
     */
    @Suppress("UNCHECKED_CAST")
    private val compositingAdapter = addon.adapter as? CompositingMetadataAdapter<Any, Any>

    // region Overridden Methods

    override fun bitrateChanged(bitrateBps: Int) {
        // Every event override keeps this order: the adapter method for the same event receives
        // the current metadata and returns a new value, and only then do the unchanged arguments
        // go to the wrapped addon. Inside the lambda the adapter is the receiver, so the
        // two-argument call binds to the adapter's method, not to this one-argument override.
        updateMetadata { metadata -> bitrateChanged(metadata, bitrateBps) }
        addon.bitrateChanged(bitrateBps = bitrateBps)
    }

    override fun frameRateChanged(frameRate: Float) {
        updateMetadata { metadata -> frameRateChanged(metadata, frameRate) }
        addon.frameRateChanged(frameRate = frameRate)
    }

    override fun getExpectedTimedID3Tags(): List<String> {
        // This is a query, yet the adapter still gets it as an event and returns metadata from it
        // first. The returned tag list comes only from the wrapped addon and never from the
        // adapter.
        updateMetadata { metadata -> getExpectedTimedID3Tags(metadata) }
        return addon.getExpectedTimedID3Tags()
    }

    override fun getSSAIAdverts(): List<AdBreakData> {
        // As with the ID3 tag query, the metadata transform runs before the addon is asked. The
        // list of ad breaks returned belongs to the addon alone.
        updateMetadata { metadata -> getSSAIAdverts(metadata) }
        return addon.getSSAIAdverts()
    }

    override fun initialiseAddon(
        sessionItem: ISessionItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        // Seeding skips updateMetadata. Even with a compositing adapter, only the addon's own
        // adapter builds the starting value from the four session inputs, and initMetadata
        // receives that value before the addon's own initialisation runs.
        addon.initMetadata(
            addon.adapter.initialiseAddon(
                sessionItem,
                sessionOptions,
                userMetadata,
                sessionMetadata
            )
        )
        // The Boolean result is the wrapped addon's alone. The adapter's starting metadata has
        // already been handed over, even when this returns false.
        return addon.initialiseAddon(
            sessionItem = sessionItem,
            sessionOptions = sessionOptions,
            userMetadata = userMetadata,
            sessionMetadata = sessionMetadata
        )
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        // The adapter method is onLiveEdgeDeltaUpdated while this override has no on prefix.
        // Adapter names do not mirror the callback names one to one, so a renamed callback must be
        // matched to its adapter method by hand.
        updateMetadata { metadata -> onLiveEdgeDeltaUpdated(metadata, liveEdgeDelta) }
        addon.liveEdgeDeltaUpdated(liveEdgeDelta = liveEdgeDelta)
    }

    /**
     * No metadata transform runs here, so the mediator simply reports the wrapped addon's name.
     */
    override fun name() = addon.name()

    override fun nativePlayerDidError(playerError: PlayerError) {
        // Nothing in this class catches exceptions. If the adapter's transform throws, the call
        // stops there and the error never reaches the wrapped addon. The same holds for every
        // other override.
        updateMetadata { metadata -> nativePlayerDidError(metadata, playerError) }
        addon.nativePlayerDidError(playerError = playerError)
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        // The position is forwarded unchanged to both sides. nativePlayerWillSeek below has the
        // same shape but passes the position to the addon positionally.
        updateMetadata { metadata -> nativePlayerDidSeek(metadata, positionInMs) }
        addon.nativePlayerDidSeek(positionInMs = positionInMs)
    }

    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        updateMetadata { metadata -> nativePlayerDidSetAudioTrack(metadata, audioTrack) }
        addon.nativePlayerDidSetAudioTrack(audioTrack = audioTrack)
    }

    override fun nativePlayerDidSetTextTrack(textTrack: TextTrackMetaData?) {
        // textTrack can be null, and that null reaches both the adapter and the addon as is, so
        // both sides must accept it.
        updateMetadata { metadata -> nativePlayerDidSetTextTrack(metadata, textTrack) }
        addon.nativePlayerDidSetTextTrack(textTrack = textTrack)
    }

    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
        updateMetadata { metadata -> nativePlayerDidWarning(metadata, playerWarning) }
        addon.nativePlayerDidWarning(playerWarning = playerWarning)
    }

    override fun nativePlayerIsBuffering() {
        // Events with no arguments still go through updateMetadata, so the adapter can change
        // metadata on the state change alone.
        updateMetadata { metadata -> nativePlayerIsBuffering(metadata) }
        addon.nativePlayerIsBuffering()
    }

    override fun nativePlayerReadyToPlay() {
        updateMetadata { metadata -> nativePlayerReadyToPlay(metadata) }
        addon.nativePlayerReadyToPlay()
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {
        updateMetadata { metadata -> nativePlayerVolumeDidChange(metadata, volume) }
        addon.nativePlayerVolumeDidChange(volume = volume)
    }

    override fun nativePlayerWillPause() {
        updateMetadata { metadata -> nativePlayerWillPause(metadata) }
        addon.nativePlayerWillPause()
    }

    override fun nativePlayerWillPlay() {
        updateMetadata { metadata -> nativePlayerWillPlay(metadata) }
        addon.nativePlayerWillPlay()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        updateMetadata { metadata -> nativePlayerWillSeek(metadata, positionInMs) }
        addon.nativePlayerWillSeek(positionInMs)
    }

    override fun nativePlayerWillSetAudioTrack() {
        updateMetadata { metadata -> nativePlayerWillSetAudioTrack(metadata) }
        addon.nativePlayerWillSetAudioTrack()
    }

    override fun nativePlayerWillStop() {
        updateMetadata { metadata -> nativePlayerWillStop(metadata) }
        addon.nativePlayerWillStop()
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        // The list goes to both sides as received. An empty list is still delivered, and the
        // adapter still runs for it.
        updateMetadata { metadata -> onAdBreakDataReceived(metadata, adBreaks) }
        addon.onAdBreakDataReceived(adBreaks = adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        updateMetadata { metadata -> onAdBreakEnded(metadata, adBreak) }
        addon.onAdBreakEnded(adBreak = adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        updateMetadata { metadata -> onAdBreakStarted(metadata, adBreak) }
        addon.onAdBreakStarted(adBreak = adBreak)
    }

    override fun onAdCueProcessed(adCue: AdCue) {
        updateMetadata { metadata -> onAdCueProcessed(metadata, adCue) }
        addon.onAdCueProcessed(adCue = adCue)
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        updateMetadata { metadata -> onAdEnded(metadata, adData, adBreak) }
        addon.onAdEnded(adData = adData, adBreak = adBreak)
    }

    override fun onAdError(error: PlayerError, adData: AdData?, adBreak: AdBreakData) {
        // adData is nullable but adBreak is not, so an error can arrive for a break with no
        // particular ad. Both the adapter and the addon then receive that null.
        updateMetadata { metadata ->
            onAdError(
                metadata,
                error,
                adData,
                adBreak
            )
        }
        addon.onAdError(
            error = error,
            adData = adData,
            adBreak = adBreak
        )
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        updateMetadata { metadata -> onAdInsertionException(metadata, exception) }
        // Unlike most overrides, the exception is passed positionally. Behaviour is the same,
        // because the addon method gets the single argument either way.
        addon.onAdInsertionException(exception)
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // Both positions are Long. The adapter call relies on parameter order while the addon call
        // uses names, so swapping the first two adapter parameters would still compile and
        // silently exchange the ad and break positions.
        updateMetadata { metadata ->
            onAdPositionUpdate(
                metadata,
                adPosition,
                adBreakPosition,
                adData,
                adBreak
            )
        }
        addon.onAdPositionUpdate(
            adPosition = adPosition,
            adBreakPosition = adBreakPosition,
            adData = adData,
            adBreak = adBreak
        )
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        updateMetadata { metadata -> onAdSkipped(metadata, adData, adBreak) }
        addon.onAdSkipped(adData = adData, adBreak = adBreak)
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        updateMetadata { metadata -> onAdStarted(metadata, adData, adBreak) }
        addon.onAdStarted(adData = adData, adBreak = adBreak)
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        updateMetadata { metadata -> onAdaptiveTrackSelectionInfoChanged(metadata, info) }
        addon.onAdaptiveTrackSelectionInfoChanged(info)
    }

    override fun onAddonError(error: AddonError) {
        updateMetadata { metadata -> onAddonError(metadata, error) }
        addon.onAddonError(error = error)
    }

    override fun onAddonErrorResolved(error: AddonError) {
        updateMetadata { metadata -> onAddonErrorResolved(metadata, error) }
        addon.onAddonErrorResolved(error = error)
    }

    override fun onBookmarkSet(positionInMs: Long?) {
        // The bookmark position is nullable. A null is passed through unchanged to the adapter and
        // to the addon.
        updateMetadata { metadata -> onBookmarkSet(metadata, positionInMs) }
        addon.onBookmarkSet(positionInMs = positionInMs)
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {
        // failoverUrl and failoverCdn are both String. A mix-up in the adapter's positional order
        // would compile but hand the URL over as the CDN.
        updateMetadata { metadata ->
            onCdnSwitched(
                metadata,
                failoverUrl,
                failoverCdn,
                error
            )
        }
        addon.onCdnSwitched(
            failoverUrl = failoverUrl,
            failoverCdn = failoverCdn,
            error = error
        )
    }

    override fun onCompanionAdBreakCurrentTimeChanged(
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ) {
        // The same order rule applies here as for onAdPositionUpdate: two Long positions, then the
        // companion ad, then its break, given positionally to the adapter and by name to the
        // addon.
        updateMetadata { metadata ->
            onCompanionAdBreakCurrentTimeChanged(
                metadata,
                companionAdPosition,
                companionAdBreakPosition,
                companionAdData,
                companionAdBreakData
            )
        }
        addon.onCompanionAdBreakCurrentTimeChanged(
            companionAdPosition = companionAdPosition,
            companionAdBreakPosition = companionAdBreakPosition,
            companionAdData = companionAdData,
            companionAdBreakData = companionAdBreakData
        )
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
        updateMetadata { metadata -> onCompanionAdBreakEnded(metadata, companionAdBreakData) }
        addon.onCompanionAdBreakEnded(companionAdBreakData = companionAdBreakData)
    }

    override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {
        updateMetadata { metadata -> onCompanionAdBreakShown(metadata, companionAdBreakData) }
        addon.onCompanionAdBreakShown(companionAdBreakData = companionAdBreakData)
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
        updateMetadata { metadata -> onCompanionAdBreakStarted(metadata, companionAdBreakData) }
        addon.onCompanionAdBreakStarted(companionAdBreakData = companionAdBreakData)
    }

    override fun onCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
        updateMetadata { metadata -> onCompanionAdEnded(metadata, adData, adBreak) }
        addon.onCompanionAdEnded(adData = adData, adBreak = adBreak)
    }

    override fun onCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
        updateMetadata { metadata -> onCompanionAdStarted(metadata, adData, adBreak) }
        addon.onCompanionAdStarted(adData = adData, adBreak = adBreak)
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        updateMetadata { metadata -> onDeviceHealthUpdate(metadata, deviceHealth) }
        addon.onDeviceHealthUpdate(deviceHealth = deviceHealth)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        updateMetadata { metadata -> onDroppedFrames(metadata, droppedFrames) }
        addon.onDroppedFrames(droppedFrames = droppedFrames)
    }

    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {
        // The attribute map is handed to both sides as the same object reference. An empty map is
        // still delivered.
        updateMetadata { metadata -> onEmbargoInvalidCueEvent(metadata, attributes) }
        addon.onEmbargoInvalidCueEvent(attributes = attributes)
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        updateMetadata { metadata -> onEndOfEventMarkerReceived(metadata, markerPositionInMillis) }
        addon.onEndOfEventMarkerReceived(markerPositionInMillis = markerPositionInMillis)
    }

    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {
        updateMetadata { metadata -> onExternalDisplayDetectedError(metadata, displayProperties) }
        addon.onExternalDisplayDetectedError(displayProperties = displayProperties)
    }

    override fun onExternalPlaybackEnded(screen: ExternalDisplayType) {
        updateMetadata { metadata -> onExternalPlaybackEnded(metadata, screen) }
        addon.onExternalPlaybackEnded(screen = screen)
    }

    override fun onExternalPlaybackStarted(screen: ExternalDisplayType) {
        updateMetadata { metadata -> onExternalPlaybackStarted(metadata, screen) }
        addon.onExternalPlaybackStarted(screen = screen)
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo) {
        updateMetadata { metadata -> onMediaRouteInfoUpdate(metadata, mediaRouteInfo) }
        addon.onMediaRouteInfoUpdate(mediaRouteInfo = mediaRouteInfo)
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        updateMetadata { metadata -> onNonLinearAdEnded(metadata, nonLinearAdData) }
        addon.onNonLinearAdEnded(nonLinearAdData = nonLinearAdData)
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        updateMetadata { metadata -> onNonLinearAdShown(metadata, nonLinearAdData) }
        addon.onNonLinearAdShown(nonLinearAdData = nonLinearAdData)
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        updateMetadata { metadata -> onNonLinearAdStarted(metadata, nonLinearAdData) }
        addon.onNonLinearAdStarted(nonLinearAdData = nonLinearAdData)
    }

    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
        updateMetadata { metadata -> onPlaybackSpeedRateChanged(metadata, playbackSpeedRate) }
        addon.onPlaybackSpeedRateChanged(playbackSpeedRate = playbackSpeedRate)
    }

    override fun onPositionDiscontinuity(reason: String?) {
        // The discontinuity reason may be null, and both sides get it unchanged.
        updateMetadata { metadata -> onPositionDiscontinuity(metadata, reason) }
        addon.onPositionDiscontinuity(reason = reason)
    }

    override fun onReportAdBreakStarted(adBreak: AdBreakData) {
        updateMetadata { metadata -> onReportAdBreakStarted(metadata, adBreak) }
        addon.onReportAdBreakStarted(adBreak = adBreak)
    }

    override fun onReportAdStarted(adData: AdData, adBreak: AdBreakData) {
        updateMetadata { metadata -> onReportAdStarted(metadata, adData, adBreak) }
        addon.onReportAdStarted(adData = adData, adBreak = adBreak)
    }

    override fun onSSAISessionReleased() {
        updateMetadata { metadata -> onSSAISessionReleased(metadata) }
        addon.onSSAISessionReleased()
    }

    override fun onScreenStateChanged(screenState: ScreenState) {
        updateMetadata { metadata -> onScreenStateChanged(metadata, screenState) }
        addon.onScreenStateChanged(screenState = screenState)
    }

    override fun onSessionEndAfterContentFinished() {
        updateMetadata { metadata -> onSessionEndAfterContentFinished(metadata) }
        addon.onSessionEndAfterContentFinished()
    }

    override fun onSessionErrored() {
        updateMetadata { metadata -> onSessionErrored(metadata) }
        addon.onSessionErrored()
    }

    override fun onSessionKilled() {
        updateMetadata { metadata -> onSessionKilled(metadata) }
        addon.onSessionKilled()
    }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        // The gathered start-up times arrive as one list, and both sides receive the same list.
        updateMetadata { metadata -> onSessionVideoStartUpTimeGathered(metadata, times) }
        addon.onSessionVideoStartUpTimeGathered(times = times)
    }

    override fun onStartupMilestone(milestone: StartupMilestone) {
        updateMetadata { metadata -> onStartupMilestone(metadata, milestone) }
        addon.onStartupMilestone(milestone = milestone)
    }

    override fun onStartupOptionsChanged(options: Map<String, Any>) {
        updateMetadata { metadata -> onStartupOptionsChanged(metadata, options) }
        addon.onStartupOptionsChanged(options = options)
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        updateMetadata { metadata -> onTimedMetaData(metadata, timedMetaData) }
        addon.onTimedMetaData(timedMetaData = timedMetaData)
    }

    override fun onVideoAdConfigurationReceived(vacResponse: VideoAdsConfigurationResponse) {
        updateMetadata { metadata -> onVideoAdConfigurationReceived(metadata, vacResponse) }
        addon.onVideoAdConfigurationReceived(vacResponse = vacResponse)
    }

    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) {
        updateMetadata { metadata -> onVideoQualityCapApplied(metadata, capEvent) }
        addon.onVideoQualityCapApplied(capEvent = capEvent)
    }

    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) {
        updateMetadata { metadata -> onVideoQualityCapRequested(metadata, capEvent) }
        addon.onVideoQualityCapRequested(capEvent = capEvent)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // The override is onVideoSizeChanged, but the adapter method is videoSizeChanged. Width
        // comes before height in both calls, so an event of 1920 by 1080 reaches the adapter as
        // (metadata, 1920, 1080).
        updateMetadata { metadata -> videoSizeChanged(metadata, width, height) }
        addon.onVideoSizeChanged(width = width, height = height)
    }

    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        updateMetadata { metadata -> onWatermarkEvent(metadata, attributes) }
        addon.onWatermarkEvent(attributes)
    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {

        // Two Long times are passed: the position with SSAI and the position without it. The
        // adapter gets them positionally in that order, and the addon gets them by name.
        updateMetadata { metadata ->
            playbackCurrentTimeChanged(metadata, currentTimeInMillis, currentTimeWithoutSSAIinMillis)
        }
        addon.playbackCurrentTimeChanged(
            currentTimeInMillis = currentTimeInMillis,
            currentTimeWithoutSSAIinMillis = currentTimeWithoutSSAIinMillis
        )
    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        // The adapter method is durationChanged, not playbackDurationChanged. The duration is in
        // milliseconds on both sides.
        updateMetadata { metadata -> durationChanged(metadata, durationInMilliseconds) }
        addon.playbackDurationChanged(durationInMilliseconds = durationInMilliseconds)
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        // The adapter method is seekableRangeChanged. The ClosedRange of milliseconds is passed
        // unchanged.
        updateMetadata { metadata -> seekableRangeChanged(metadata, rangeInMilliseconds) }
        addon.playbackSeekableRangeChanged(rangeInMilliseconds = rangeInMilliseconds)
    }

    /**
     * This always returns an empty list. It neither asks the wrapped addon nor runs a metadata
     * transform.
     */
    override fun provideAdvertisingOverlayViews(): List<FriendlyObstructionView> = emptyList()

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {
        updateMetadata { metadata -> reportPlayerNetworkAccessEvent(metadata, reportedMetrics) }
        addon.reportPlayerNetworkAccessEvent(reportedMetrics = reportedMetrics)
    }

    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: AssetMetadata?,
        mode: RetryMode
    ) {
        // assetMetadata may be null on a retry, while the playout response and retry mode are
        // always present. All three go to both sides in the same order.
        updateMetadata { metadata ->
            sessionDidRetry(
                metadata,
                playoutResponse,
                assetMetadata,
                mode
            )
        }
        addon.sessionDidRetry(
            playoutResponse = playoutResponse,
            assetMetadata = assetMetadata,
            mode = mode
        )
    }

    override fun sessionDidStart(playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata?) {
        // The playout response and the nullable asset metadata reach the adapter before the addon
        // hears that the session started.
        updateMetadata { metadata ->
            sessionDidStart(
                metadata,
                playoutResponse,
                assetMetadata
            )
        }
        addon.sessionDidStart(
            playoutResponse = playoutResponse,
            assetMetadata = assetMetadata
        )
    }

    override fun sessionFailedToRetry(error: PlayerError) {
        updateMetadata { metadata -> sessionFailedToRetry(metadata, error) }
        addon.sessionFailedToRetry(error = error)
    }

    override fun sessionWillEnd() {
        updateMetadata { metadata -> sessionWillEnd(metadata) }
        addon.sessionWillEnd()
    }

    override fun sessionWillRetry(error: PlayerError) {
        updateMetadata { metadata -> sessionWillRetry(metadata, error) }
        addon.sessionWillRetry(error = error)
    }

    override fun sessionWillStart(assetMetadata: AssetMetadata?) {
        // The asset metadata may be null before the session starts. Both the adapter and the addon
        // receive that null.
        updateMetadata { metadata -> sessionWillStart(metadata, assetMetadata) }
        addon.sessionWillStart(assetMetadata = assetMetadata)
    }

    override fun skipCurrentAdBreak() {
        updateMetadata { metadata -> skipCurrentAdBreak(metadata) }
        addon.skipCurrentAdBreak()
    }

    override fun updateAdvertisingConfiguration(
        strategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?
    ) {
        // ssaiConfiguration is nullable while strategy is not. The adapter receives both after the
        // current metadata.
        updateMetadata { metadata ->
            updateAdvertisingConfiguration(
                metadata,
                strategy,
                ssaiConfiguration
            )
        }
        addon.updateAdvertisingConfiguration(
            strategy = strategy,
            ssaiConfiguration = ssaiConfiguration
        )
    }

    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {
        // The asset metadata here is an event input, like any other argument. It is passed to the
        // adapter beside the current addon metadata and does not replace the value managed by
        // updateMetadata.
        updateMetadata { metadata -> updateAssetMetadata(metadata, assetMetadata) }
        addon.updateAssetMetadata(assetMetadata = assetMetadata)
    }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) {
        updateMetadata { metadata -> updatePrefetchStage(metadata, prefetchStage) }
        addon.updatePrefetchStage(prefetchStage = prefetchStage)
    }

    override fun userAgentDidChange(userAgent: String) {
        updateMetadata { metadata -> userAgentDidChange(metadata, userAgent) }
        addon.userAgentDidChange(userAgent = userAgent)
    }

    override fun userInputWaitEnded() {
        // The adapter method is onUserInputWaitEnd, a different name from the userInputWaitEnded
        // callback.
        updateMetadata { metadata -> onUserInputWaitEnd(metadata) }
        addon.userInputWaitEnded()
    }

    override fun userInputWaitStarted() {
        // The start counterpart maps to onUserInputWaitStart. Both wait events take no arguments.
        updateMetadata { metadata -> onUserInputWaitStart(metadata) }
        addon.userInputWaitStarted()
    }

    // endregion Overridden Methods

    // With a compositing adapter, the transform is applied to the composited metadata first,
    // merged back, and then applied again with the addon's own adapter.
    private fun updateMetadata(metadataTransformFunction: AddonMetadataAdapter<Any>.(metadata: Any) -> Any) {
        // compositingAdapter is a private val, so the non-null smart cast holds inside the lambda.
        // The branch chosen for an instance stays the same for its whole life.
        if (compositingAdapter != null) {
            // Everything in this branch runs inside one updateMetadataBridge call. The bridge sees
            // only the final value the lambda returns, never the intermediate composited part.
            addon.updateMetadataBridge { currentMetadata ->
                val compositedMetadata = compositingAdapter.getCompositedMetadata(currentMetadata)
                // The same transform runs with compositedAdapter as receiver, so the composited
                // adapter's method for this event produces the new part.
                val updatedCompositedMetadata =
                    metadataTransformFunction(compositingAdapter.compositedAdapter, compositedMetadata)
                // compositeMetadata receives both the unchanged current value and the updated
                // part, and returns the merged value that the outer adapter works on next.
                val mergedMetadata = compositingAdapter.compositeMetadata(currentMetadata, updatedCompositedMetadata)
                // This result becomes the lambda's value. For example, bitrateChanged(5000000)
                // calls the composited adapter's bitrateChanged on the extracted part, then the
                // outer adapter's bitrateChanged on the merged value, so the transform runs twice
                // per event.
                metadataTransformFunction(addon.adapter, mergedMetadata)
            }
            // Returning here keeps the plain path below from applying the transform a third time
            // for the same event.
            return
        }
        // Plain path: a single transform, with the addon's adapter as receiver and the bridge's
        // current metadata as the argument.
        addon.updateMetadataBridge {
            metadataTransformFunction(
                addon.adapter,
                it
            )
        }
    }
}
