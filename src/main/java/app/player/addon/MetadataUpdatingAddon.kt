/*
 * Wraps an addon that holds its own metadata and adapter, and passes each player, ad, session and
 * configuration callback on to it after first recording the event in that metadata. Each event
 * callback builds a lambda over one companion helper, and dispatchMetadataUpdate runs that lambda
 * inside the holder's updateMetadata block. Inside that block the helper turns the event into one
 * adapter call that returns the next metadata value. With a CompositeMetadataAdapter the same
 * helper runs twice, first on the composited adapter against the extracted state and then on the
 * outer adapter against the merged metadata. Metadata is first built and handed to initMetadata in
 * shouldHandleSession, and later callbacks update it from there.
 */
package app.player.addon

import addon.ads.NoOpAddon
import addon.ads.PrefetchStageListener
import addon.ads.SsaiConfigurer
import addon.ads.VideoQualityCapEvent
import com.sky.core.player.addon.common.error.AddonError
import ads.model.RalneTixConfig
import ads.model.NonLinearAdData
import ads.model.SsaiMode
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdListener
import ads.model3.AdQuartile
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayMode
import app.ads.playout.DisplayProperties
import app.ads.playout.MediaRoute
import app.ads.playout.ScreenMode
import app.ads.playout.TimedMetaData
import app.advert.error.AdvertException
import app.metadata.model.VideoMetadata
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playback3.PlayerConstants
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import kotlin.ranges.ClosedRange as Range
import playback2.PlayerEvent
import playback2.UserExperienceData
import playback2.VerificationType
import fenvilia.AdCue

/**
 * Keeps no metadata of its own: addon owns both the metadata and its adapter, and this class only
 * picks the adapter and the order in which each event is applied. Besides NoOpAddon it implements
 * AdListener, SsaiConfigurer and PrefetchStageListener, so ad, configuration and prefetch
 * callbacks reach the addon through the same update-then-forward pattern. The two quartile reports
 * are the exceptions: they call the AdListener implementation instead.
 */
class MetadataUpdatingAddon(
    val addon: AbstractAddonMetadataHolder<Any, AddonMetadataAdapter<Any>>
) : NoOpAddon(), AdListener, SsaiConfigurer, PrefetchStageListener {

    /**
     * Non-null only when the holder's adapter is a CompositeMetadataAdapter; for any other adapter
     * the as? cast gives null instead of throwing, and updates take the single-adapter path. It is
     * read once, at construction, so the branch chosen in dispatchMetadataUpdate is fixed for this
     * instance. The generic arguments are erased at runtime, so the cast checks only the class.
     */
    private val stateAdapter =
        addon.adapter as? CompositeMetadataAdapter<Any, Any>

    /**
     * The SSAI strategy and its optional RalneTix configuration are recorded in metadata before
     * the addon applies them. A null configuration is passed through unchanged to both the adapter
     * and the addon.
     */
    override fun applyConfiguration(
        strategy: SsaiMode,
        ssaiConfiguration: RalneTixConfig?
    ) {
        // The helper calls onSsaiStrategySelected with the strategy and the possibly null
        // configuration, and whatever that returns is the value the update block produces.
        dispatchMetadataUpdate { adapter, metadata ->
            applyStrategy(strategy, ssaiConfiguration, adapter, metadata)
        }

        // Forwarded only after the metadata update has been issued. Every callback here that both
        // updates and forwards keeps this order, so the addon handles an event after its metadata
        // has been asked to reflect it.
        addon.applyConfiguration(strategy, ssaiConfiguration)
    }

    override fun bitrateChanged(bitrateBps: Int) {
        // Example: bitrateChanged(3_000_000) with a composite adapter extracts state S from
        // metadata M, gets S' from compositedAdapter.onBitrateChanged(S, 3000000), writes S' back
        // into M to give M', then yields addon.adapter.onBitrateChanged(M', 3000000). Without a
        // composite adapter it yields addon.adapter.onBitrateChanged(M, 3000000). In both cases
        // the Int value reaches the adapter unconverted, in bits per second.
        dispatchMetadataUpdate { adapter, metadata ->
            applyBitrate(bitrateBps, adapter, metadata)
        }

        addon.bitrateChanged(bitrateBps)
    }

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        // Initial metadata is built through addon.adapter directly, even when that adapter is a
        // composite, so no state extraction runs here. It is passed to initMetadata before the
        // addon is asked, so metadata exists whichever answer the addon gives.
        addon.initMetadata(
            addon.adapter.buildMetadata(
                sessionItem,
                sessionOptions,
                userMetadata,
                sessionMetadata
            )
        )

        // The addon's answer is returned unchanged. This wrapper adds no condition of its own on
        // which sessions are handled.
        return addon.shouldHandleSession(
            sessionItem,
            sessionOptions,
            userMetadata,
            sessionMetadata
        )
    }

    override fun frameRateChanged(frameRate: Float) {
        // Frame rate passes to onFrameRateChanged as a Float, with no rounding or range check.
        dispatchMetadataUpdate { adapter, metadata ->
            applyFrameRate(frameRate, adapter, metadata)
        }

        addon.frameRateChanged(frameRate)
    }

    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        // Both times reach onLiveLatencyUpdated in the same order, with the time without SSAI
        // second. Both are Long, so swapping them would still compile and go unnoticed.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPosition(
                currentTimeInMillis,
                currentTimeWithoutSSAIinMillis,
                adapter,
                metadata
            )
        }

        addon.updatePlaybackTime(currentTimeInMillis, currentTimeWithoutSSAIinMillis)
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        // The delta is passed through unchanged. Its sign and unit are whatever the caller
        // reports, and no clamping happens here.
        dispatchMetadataUpdate { adapter, metadata ->
            applyLiveEdgeDelta(liveEdgeDelta, adapter, metadata)
        }

        addon.liveEdgeDeltaUpdated(liveEdgeDelta)
    }

    override fun name(): String {
        // Answers with the wrapped addon's name and makes no metadata update, since this is a
        // query and not an event.
        return addon.name()
    }

    override fun nativePlayerDidError(playerError: PlayerError) {
        // A player error reaches the adapter as onErrorOccurred. The same PlayerError type reaches
        // different adapter methods from sessionFailedToRetry, sessionWillRetry, onCdnSwitched and
        // onAdError.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPlayerError(playerError, adapter, metadata)
        }

        addon.nativePlayerDidError(playerError)
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        // A finished seek is recorded through applySeek as onSeekStarted with the new position.
        // The announcement before the seek, nativePlayerWillSeek, uses onWillSeek instead.
        dispatchMetadataUpdate { adapter, metadata ->
            applySeek(positionInMs, adapter, metadata)
        }

        addon.nativePlayerDidSeek(positionInMs)
    }

    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        // The full AudioTrackMetaData object goes to onAudioTrackChanged.
        // nativePlayerWillSetAudioTrack below records only that a change is coming, with no
        // payload.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAudioTrack(audioTrack, adapter, metadata)
        }

        addon.nativePlayerDidSetAudioTrack(audioTrack)
    }

    override fun nativePlayerDidSetTextTrack(textTrack: TextTrack?) {
        // A null text track is passed unchanged to both onTextTrackChanged and the addon, so the
        // adapter must accept null here.
        dispatchMetadataUpdate { adapter, metadata ->
            applyTextTrack(textTrack, adapter, metadata)
        }

        addon.nativePlayerDidSetTextTrack(textTrack)
    }

    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyPlayerWarning(playerWarning, adapter, metadata)
        }

        addon.nativePlayerDidWarning(playerWarning)
    }

    override fun nativePlayerIsBuffering() {
        // Events without a payload still go through the update, so the adapter can record the
        // state change from the current metadata alone.
        dispatchMetadataUpdate { adapter, metadata ->
            applyBuffering(adapter, metadata)
        }

        addon.nativePlayerIsBuffering()
    }

    override fun nativePlayerReadyToPlay() {
        // Ready-to-play becomes onReadyToPlay, which gets only the metadata to update.
        dispatchMetadataUpdate { adapter, metadata ->
            applyReadyToPlay(adapter, metadata)
        }

        addon.nativePlayerReadyToPlay()
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {
        // The volume Float is passed on as given, with no range check.
        dispatchMetadataUpdate { adapter, metadata ->
            applyVolume(volume, adapter, metadata)
        }

        addon.nativePlayerVolumeDidChange(volume)
    }

    override fun nativePlayerWillPause() {
        dispatchMetadataUpdate { adapter, metadata ->
            applyWillPause(adapter, metadata)
        }

        addon.nativePlayerWillPause()
    }

    override fun nativePlayerWillPlay() {
        dispatchMetadataUpdate { adapter, metadata ->
            applyWillPlay(adapter, metadata)
        }

        addon.nativePlayerWillPlay()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        // The target position of the coming seek goes to onWillSeek, before the player moves.
        dispatchMetadataUpdate { adapter, metadata ->
            applyWillSeek(positionInMs, adapter, metadata)
        }

        addon.nativePlayerWillSeek(positionInMs)
    }

    override fun nativePlayerWillSetAudioTrack() {
        dispatchMetadataUpdate { adapter, metadata ->
            applyWillSetAudioTrack(adapter, metadata)
        }

        addon.nativePlayerWillSetAudioTrack()
    }

    override fun nativePlayerWillStop() {
        // Records the coming stop before the addon is told.
        dispatchMetadataUpdate { adapter, metadata ->
            applyWillStop(adapter, metadata)
        }

        addon.nativePlayerWillStop()
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        // The whole list goes to onAdBreaksReceived in one call, so an empty list still produces
        // an update.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdBreaks(adBreaks, adapter, metadata)
        }

        addon.onAdBreakDataReceived(adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        // The break that ended goes to onAdBreakEnded, before the addon is told.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdBreakEnded(adBreak, adapter, metadata)
        }

        addon.onAdBreakEnded(adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdBreakStarted(adBreak, adapter, metadata)
        }

        addon.onAdBreakStarted(adBreak)
    }

    override fun onAdCueProcessed(adCue: AdCue) {
        // An AdCue goes to onAdCueReached in one call.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdCue(adCue, adapter, metadata)
        }

        addon.onAdCueProcessed(adCue)
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        // Both the ad and its break go to onAdEnded, in that order after the metadata.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdEnded(adData, adBreak, adapter, metadata)
        }

        addon.onAdEnded(adData, adBreak)
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        // adData may be null. It is passed as is to the adapter's onAdError and to the addon,
        // while adBreak is always non-null.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdError(error, adData, adBreak, adapter, metadata)
        }

        addon.onAdError(error, adData, adBreak)
    }

    override fun onAdInsertionException(exception: AdvertException) {
        // The AdvertException object itself is handed to onExceptionRaised. Nothing here rethrows
        // or catches it.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdInsertionException(exception, adapter, metadata)
        }

        addon.onAdInsertionException(exception)
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak
    ) {
        // Argument order is kept: ad position, break position, ad, break. The two positions are
        // both Long, so the compiler would not catch them being swapped.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdPosition(adPosition, adBreakPosition, adData, adBreak, adapter, metadata)
        }

        addon.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
    }

    override fun onAdSkipped(adData: Ad, adBreak: AdBreak) {
        // A skipped ad goes to onAdSkipped with both its ad and its break.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdSkipped(adData, adBreak, adapter, metadata)
        }

        addon.onAdSkipped(adData, adBreak)
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        // A started ad goes to onAdStarted with both its ad and its break.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAdStarted(adData, adBreak, adapter, metadata)
        }

        addon.onAdStarted(adData, adBreak)
    }

    override fun onAdaptiveTrackSelectionInfoChanged(
        info: AdaptiveTrackSelectionInfo
    ) {
        // Adaptive track selection info becomes onSessionInfoUpdated on the adapter.
        dispatchMetadataUpdate { adapter, metadata ->
            applyTrackSelection(info, adapter, metadata)
        }

        addon.onAdaptiveTrackSelectionInfoChanged(info)
    }

    override fun onAddonError(error: AddonError) {
        // Addon errors and their resolution go to separate adapter methods, onAddonError and
        // onAddonErrorResolved, with the same AddonError type.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAddonError(error, adapter, metadata)
        }

        addon.onAddonError(error)
    }

    override fun onAddonErrorResolved(error: AddonError) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyAddonErrorResolved(error, adapter, metadata)
        }

        addon.onAddonErrorResolved(error)
    }

    override fun onBookmarkSet(positionInMs: Long?) {
        // The bookmark may be null. It goes through applyBookmark to onPositionUpdatedBoxed, which
        // takes the nullable Long as is.
        dispatchMetadataUpdate { adapter, metadata ->
            applyBookmark(positionInMs, adapter, metadata)
        }

        addon.onBookmarkSet(positionInMs)
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {
        // The URL, CDN and error keep this order down to onCdnSwitched. The URL and CDN are both
        // Strings, so swapping them would compile.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCdnSwitched(failoverUrl, failoverCdn, error, adapter, metadata)
        }

        addon.onCdnSwitched(failoverUrl, failoverCdn, error)
    }

    override fun onCompanionAdBreakCurrentTimeChanged(
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ) {
        // A position change during a companion break is recorded through the five-argument
        // onCompanionAdStarted, with the two Long positions first. This is a different overload
        // from the one applyCompanionAdStarted uses.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdBreakPosition(companionAdPosition, companionAdBreakPosition, companionAdData, companionAdBreakData, adapter, metadata)
        }

        addon.onCompanionAdBreakCurrentTimeChanged(companionAdPosition, companionAdBreakPosition, companionAdData, companionAdBreakData)
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
        // A companion break that ended goes to onCompanionAdBreakEnded.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdBreakEnded(companionAdBreakData, adapter, metadata)
        }

        addon.onCompanionAdBreakEnded(companionAdBreakData)
    }

    override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {
        // A companion break being shown goes to onCompanionAdBreakShown.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdBreakShown(companionAdBreakData, adapter, metadata)
        }

        addon.onCompanionAdBreakShown(companionAdBreakData)
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
        // A companion break start becomes onCompanionAdBreak on the adapter, not a method named
        // for starting.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdBreakStarted(companionAdBreakData, adapter, metadata)
        }

        addon.onCompanionAdBreakStarted(companionAdBreakData)
    }

    override fun onCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
        // A companion ad ending is recorded as onAdStopped with the companion ad and its break.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdEnded(adData, adBreak, adapter, metadata)
        }

        addon.onCompanionAdEnded(adData, adBreak)
    }

    override fun onCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
        // Overload resolution on CompanionAdData and CompanionAdBreakData picks the companion form
        // of onAdStarted, separate from the linear-ad overload used by onAdStarted above.
        dispatchMetadataUpdate { adapter, metadata ->
            applyCompanionAdStarted(adData, adBreak, adapter, metadata)
        }

        addon.onCompanionAdStarted(adData, adBreak)
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        // The DeviceHealth value goes to onDeviceHealthReported as given.
        dispatchMetadataUpdate { adapter, metadata ->
            applyDeviceHealth(deviceHealth, adapter, metadata)
        }

        addon.onDeviceHealthUpdate(deviceHealth)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        // The dropped frame count is passed as given. Whether it is a running total or a delta is
        // up to the caller.
        dispatchMetadataUpdate { adapter, metadata ->
            applyDroppedFrames(droppedFrames, adapter, metadata)
        }

        addon.onDroppedFrames(droppedFrames)
    }

    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {
        // Embargo cue attributes go to onAttributesAdded, while watermark attributes below go to
        // onAttributesUpdated, though both are Map<String, Any>.
        dispatchMetadataUpdate { adapter, metadata ->
            applyEmbargoCueEvent(attributes, adapter, metadata)
        }

        addon.onEmbargoInvalidCueEvent(attributes)
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        // The marker position goes to onMarkerReached, in milliseconds as received.
        dispatchMetadataUpdate { adapter, metadata ->
            applyEndOfEventMarker(markerPositionInMillis, adapter, metadata)
        }

        addon.onEndOfEventMarkerReceived(markerPositionInMillis)
    }

    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {
        // The properties of the rejected display are recorded through onDisplayPropertiesChanged.
        dispatchMetadataUpdate { adapter, metadata ->
            applyExternalDisplayError(displayProperties, adapter, metadata)
        }

        addon.onExternalDisplayDetectedError(displayProperties)
    }

    override fun onExternalPlaybackEnded(screen: DisplayMode) {
        // The end of external playback becomes onScreenChanged, and its start, below, becomes
        // onScreenAttached. Both carry the DisplayMode.
        dispatchMetadataUpdate { adapter, metadata ->
            applyExternalPlaybackEnded(screen, adapter, metadata)
        }

        addon.onExternalPlaybackEnded(screen)
    }

    override fun onExternalPlaybackStarted(screen: DisplayMode) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyExternalPlaybackStarted(screen, adapter, metadata)
        }

        addon.onExternalPlaybackStarted(screen)
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute) {
        // Media route info goes to onMediaRouteChanged as given.
        dispatchMetadataUpdate { adapter, metadata ->
            applyMediaRouteInfo(mediaRouteInfo, adapter, metadata)
        }

        addon.onMediaRouteInfoUpdate(mediaRouteInfo)
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyNonLinearAdEnded(nonLinearAdData, adapter, metadata)
        }

        addon.onNonLinearAdEnded(nonLinearAdData)
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        // Linear and non-linear ads use separate adapter methods; each NonLinearAdData event has
        // its own onNonLinearAd method.
        dispatchMetadataUpdate { adapter, metadata ->
            applyNonLinearAdShown(nonLinearAdData, adapter, metadata)
        }

        addon.onNonLinearAdShown(nonLinearAdData)
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyNonLinearAdStarted(nonLinearAdData, adapter, metadata)
        }

        addon.onNonLinearAdStarted(nonLinearAdData)
    }

    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
        // The speed rate is passed on as a raw Float, with no check for zero or negative values.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPlaybackSpeed(playbackSpeedRate, adapter, metadata)
        }

        addon.onPlaybackSpeedRateChanged(playbackSpeedRate)
    }

    override fun onPositionDiscontinuity(reason: String?) {
        // The reason may be null and is passed through to both the adapter and the addon.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPositionDiscontinuity(reason, adapter, metadata)
        }

        addon.onPositionDiscontinuity(reason)
    }

    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        // The report of an ad break start uses onReportAdBreakStarted, separate from the
        // onAdBreakStarted path used by onAdBreakStarted.
        dispatchMetadataUpdate { adapter, metadata ->
            applyReportAdBreakStarted(adBreak, adapter, metadata)
        }

        addon.onReportAdBreakStarted(adBreak)
    }

    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        // Makes no metadata update and does not forward to the addon. The qualified super selects
        // AdListener's implementation among the supertypes.
        super<AdListener>.onReportAdQuartileReached(quartile, adData, adBreak)
    }

    override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
        // The report of an ad start uses onReportAdStarted, separate from onAdStarted.
        dispatchMetadataUpdate { adapter, metadata ->
            applyReportAdStarted(adData, adBreak, adapter, metadata)
        }

        addon.onReportAdStarted(adData, adBreak)
    }

    override fun onReportCompanionAdQuartileReached(
        quartile: AdQuartile,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData
    ) {
        // Like the linear quartile report, this calls only AdListener's implementation, with no
        // metadata update and nothing forwarded to the addon.
        super<AdListener>.onReportCompanionAdQuartileReached(quartile, adData, adBreak)
    }

    override fun onSSAISessionReleased() {
        // The release of the SSAI session goes to onSSAISessionReleased, with only the metadata.
        dispatchMetadataUpdate { adapter, metadata ->
            applySsaiSessionReleased(adapter, metadata)
        }

        addon.onSSAISessionReleased()
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        // The ScreenMode value goes to onScreenStateChanged as given.
        dispatchMetadataUpdate { adapter, metadata ->
            applyScreenState(screenState, adapter, metadata)
        }

        addon.onScreenStateChanged(screenState)
    }

    override fun onSessionEndAfterContentFinished() {
        // The end of a session after content finished is recorded as onStreamEnded. The errored
        // and killed endings below have their own adapter methods.
        dispatchMetadataUpdate { adapter, metadata ->
            applySessionEndAfterContentFinished(adapter, metadata)
        }

        addon.onSessionEndAfterContentFinished()
    }

    override fun onSessionErrored() {
        dispatchMetadataUpdate { adapter, metadata ->
            applySessionErrored(adapter, metadata)
        }

        addon.onSessionErrored()
    }

    override fun onSessionKilled() {
        dispatchMetadataUpdate { adapter, metadata ->
            applySessionKilled(adapter, metadata)
        }

        addon.onSessionKilled()
    }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        // The whole startup time list goes to onTimesReported at once, so an empty list still
        // produces an update.
        dispatchMetadataUpdate { adapter, metadata ->
            applyStartupTimes(times, adapter, metadata)
        }

        addon.onSessionVideoStartUpTimeGathered(times)
    }

    override fun onStartupMilestone(milestone: PlayerEvent) {
        // Each startup milestone arrives as a PlayerEvent and becomes onMilestoneReached.
        dispatchMetadataUpdate { adapter, metadata ->
            applyStartupMilestone(milestone, adapter, metadata)
        }

        addon.onStartupMilestone(milestone)
    }

    override fun onStartupOptionsChanged(options: Map<String, Any>) {
        // Startup options are recorded through onOptionsApplied as the same map instance, and no
        // copy is made here.
        dispatchMetadataUpdate { adapter, metadata ->
            applyStartupOptions(options, adapter, metadata)
        }

        addon.onStartupOptionsChanged(options)
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyTimedMetadata(timedMetaData, adapter, metadata)
        }

        addon.onTimedMetaData(timedMetaData)
    }

    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) {
        // An applied cap is recorded through onEventLogged, while a requested cap below goes to
        // onEventReceived, with the same VideoQualityCapEvent type.
        dispatchMetadataUpdate { adapter, metadata ->
            applyVideoQualityCapApplied(capEvent, adapter, metadata)
        }

        addon.onVideoQualityCapApplied(capEvent)
    }

    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) {
        dispatchMetadataUpdate { adapter, metadata ->
            applyVideoQualityCapRequested(capEvent, adapter, metadata)
        }

        addon.onVideoQualityCapRequested(capEvent)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // Width then height, in the same order down to onVideoSizeChanged. Both are Int, so
        // swapping them would compile.
        dispatchMetadataUpdate { adapter, metadata ->
            applyVideoSize(width, height, adapter, metadata)
        }

        addon.onVideoSizeChanged(width, height)
    }

    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        // Watermark attributes go to onAttributesUpdated, separate from the embargo path.
        dispatchMetadataUpdate { adapter, metadata ->
            applyWatermark(attributes, adapter, metadata)
        }

        addon.onWatermarkEvent(attributes)
    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        // The duration is passed through in milliseconds, with no check for zero or negative
        // values.
        dispatchMetadataUpdate { adapter, metadata ->
            applyDuration(durationInMilliseconds, adapter, metadata)
        }

        addon.playbackDurationChanged(durationInMilliseconds)
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: Range<Long>) {
        // Range is the ClosedRange alias, so both endpoints are included. The range goes to
        // onSeekRangeChanged without any check that start does not exceed endInclusive.
        dispatchMetadataUpdate { adapter, metadata ->
            applySeekableRange(rangeInMilliseconds, adapter, metadata)
        }

        addon.playbackSeekableRangeChanged(rangeInMilliseconds)
    }

    override fun reportExternalEvent(event: PlayerConstants) {
        // The PlayerConstants value goes to onExternalEventReceived.
        dispatchMetadataUpdate { adapter, metadata ->
            applyExternalEvent(event, adapter, metadata)
        }

        addon.reportExternalEvent(event)
    }

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {
        // Network access metrics are recorded through onMetricsReported as the same map passed to
        // the addon.
        dispatchMetadataUpdate { adapter, metadata ->
            applyNetworkAccess(reportedMetrics, adapter, metadata)
        }

        addon.reportPlayerNetworkAccessEvent(reportedMetrics)
    }

    override fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?
    ) {
        // The playout response and the possibly null asset metadata go together to
        // onPlayoutResponseReceived.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPlayoutResponse(playoutResponse, assetMetadata, adapter, metadata)
        }

        addon.onPlayoutReceived(playoutResponse, assetMetadata)
    }

    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType
    ) {
        // A successful retry is recorded through onPlayoutModeResolved with the new playout
        // response, the asset metadata and the VerificationType mode.
        dispatchMetadataUpdate { adapter, metadata ->
            applyRetry(playoutResponse, assetMetadata, mode, adapter, metadata)
        }

        addon.sessionDidRetry(playoutResponse, assetMetadata, mode)
    }

    override fun sessionFailedToRetry(error: PlayerError) {
        // A failed retry is recorded through onPlayerErrorReported, not through the
        // onErrorOccurred path used by nativePlayerDidError.
        dispatchMetadataUpdate { adapter, metadata ->
            applyRetryFailed(error, adapter, metadata)
        }

        addon.sessionFailedToRetry(error)
    }

    override fun sessionWillEnd() {
        // The coming end of a session is recorded as onSessionEnded before the addon is told.
        dispatchMetadataUpdate { adapter, metadata ->
            applySessionWillEnd(adapter, metadata)
        }

        addon.sessionWillEnd()
    }

    override fun sessionWillRetry(error: PlayerError) {
        // A retry about to start is recorded through onErrorRecovered, with the error that caused
        // it.
        dispatchMetadataUpdate { adapter, metadata ->
            applyRetryWillStart(error, adapter, metadata)
        }

        addon.sessionWillRetry(error)
    }

    override fun sessionWillStart(assetMetadata: VideoMetadata?) {
        // The start of a session records the possibly null asset metadata through
        // onAssetMetadataReady. Later changes arrive through updateAssetMetadata and
        // onAssetMetadataChanged.
        dispatchMetadataUpdate { adapter, metadata ->
            applySessionWillStart(assetMetadata, adapter, metadata)
        }

        addon.sessionWillStart(assetMetadata)
    }

    override fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
        // User experience data goes to onUserExperienceUpdated.
        dispatchMetadataUpdate { adapter, metadata ->
            applyUserExperience(userExperienceData, adapter, metadata)
        }

        addon.setAnalyticsUserExperienceData(userExperienceData)
    }

    override fun shutDown() {
        // Shutting down only forwards to the addon. No metadata update is issued, so the last
        // recorded state is whatever the previous event left.
        addon.shutDown()
    }

    override fun skipCurrentAdBreak() {
        // A skip request is recorded through onSkipCurrentAdBreak before the addon carries it out.
        dispatchMetadataUpdate { adapter, metadata ->
            applySkipAdBreak(adapter, metadata)
        }

        addon.skipCurrentAdBreak()
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        // Null asset metadata is passed through to onAssetMetadataChanged and to the addon
        // unchanged.
        dispatchMetadataUpdate { adapter, metadata ->
            applyAssetMetadata(assetMetadata, adapter, metadata)
        }

        addon.updateAssetMetadata(assetMetadata)
    }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) {
        // The prefetch stage goes to onPrefetchStageChanged as given.
        dispatchMetadataUpdate { adapter, metadata ->
            applyPrefetchStage(prefetchStage, adapter, metadata)
        }

        addon.updatePrefetchStage(prefetchStage)
    }

    override fun userAgentDidChange(userAgent: String) {
        // The user agent String is recorded through onUserAgentSet.
        dispatchMetadataUpdate { adapter, metadata ->
            applyUserAgent(userAgent, adapter, metadata)
        }

        addon.userAgentDidChange(userAgent)
    }

    override fun userInputWaitEnded() {
        // The start and end of a wait for user input go to onUserInputRequired and
        // onUserInputReceived, with no payload.
        dispatchMetadataUpdate { adapter, metadata ->
            applyInputWaitEnded(adapter, metadata)
        }

        addon.userInputWaitEnded()
    }

    override fun userInputWaitStarted() {
        dispatchMetadataUpdate { adapter, metadata ->
            applyInputWaitStarted(adapter, metadata)
        }

        addon.userInputWaitStarted()
    }

    // With a composite adapter the transform is first applied to the composited state,
    // which is written back into the metadata before the addon's own adapter runs.
    private fun dispatchMetadataUpdate(
        metadataTransformFunction: (AddonMetadataAdapter<Any>, Any) -> Any
    ) {
        // stateAdapter was fixed at construction, so this test gives the same answer on every call
        // of one instance.
        if (stateAdapter != null) {
            // Inside the updateMetadata block, this is the current metadata, and the value the
            // block returns is what updateMetadata receives back.
            addon.updateMetadata {
                transformMetadata(metadataTransformFunction, this)
            }
        } else {
            addon.updateMetadata {
                // Single-adapter path: one call on addon.adapter with the current metadata, and
                // its result is the block's result.
                metadataTransformFunction.invoke(addon.adapter, this)
            }
        }
    }

    /**
     * An extension on this same class, so stateAdapter and addon resolve against the instance
     * whose dispatchMetadataUpdate called it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun MetadataUpdatingAddon.transformMetadata(
        metadataTransformFunction: (AddonMetadataAdapter<Any>, Any) -> Any,
        current: Any
    ): Any {
        // The only caller runs this after checking stateAdapter for null, and stateAdapter is a
        // val, so the non-null assertion holds there.
        val adapter = stateAdapter!!

        // The composite adapter pulls the part it manages out of the full metadata, and the
        // composited adapter works only on that part.
        val currentState = adapter.extractState(current)
        val compositedAdapter = adapter.compositedAdapter
        // The same transform runs here on the inner state. Because it is a pure function of
        // adapter and input, running it a second time at the end calls a different adapter on
        // different data.
        val stateWithUpdatedPart = metadataTransformFunction.invoke(compositedAdapter, currentState)
        // The updated inner state is merged back into the full metadata, so the outer adapter's
        // pass starts from metadata that already holds the inner change.
        val metadataWithUpdatedState = adapter.applyState(current, stateWithUpdatedPart)
        // The outer adapter's result is the final metadata. The intermediate state from the inner
        // pass is not returned separately.
        return metadataTransformFunction.invoke(addon.adapter, metadataWithUpdatedState)
    }

    /**
     * The helpers keep no state: each takes the event payload, then the adapter, then the
     * metadata, and returns whatever that adapter call returns as the next metadata. This matches
     * the (adapter, metadata) lambda shape, so one helper can serve both passes of the composite
     * path.
     */
    companion object {
        /**
         * The configuration may be null and is passed unchanged to onSsaiStrategySelected.
         */
        private fun applyStrategy(strategy: SsaiMode, ssaiConfiguration: RalneTixConfig?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSsaiStrategySelected(metadata, strategy, ssaiConfiguration)

        private fun applyFrameRate(fps: Float, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onFrameRateChanged(metadata, fps)

        private fun applySsaiSessionReleased(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSSAISessionReleased(metadata)

        private fun applyScreenState(screenState: ScreenMode, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onScreenStateChanged(metadata, screenState)

        private fun applyNonLinearAdEnded(nonLinearAdData: NonLinearAdData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onNonLinearAdEnded(metadata, nonLinearAdData)

        private fun applyNonLinearAdShown(nonLinearAdData: NonLinearAdData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onNonLinearAdShown(metadata, nonLinearAdData)

        private fun applyNonLinearAdStarted(nonLinearAdData: NonLinearAdData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onNonLinearAdStarted(metadata, nonLinearAdData)

        /**
         * Passes the Int bitrate unchanged to onBitrateChanged.
         */
        private fun applyBitrate(bitrate: Int, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onBitrateChanged(metadata, bitrate)

        private fun applyLiveEdgeDelta(delta: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onLiveEdgeDeltaChanged(metadata, delta)

        private fun applySessionEndAfterContentFinished(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onStreamEnded(metadata)

        private fun applyPlayerError(playerError: PlayerError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onErrorOccurred(metadata, playerError)

        private fun applySessionErrored(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSessionErrored(metadata)

        /**
         * Used by nativePlayerDidSeek. The position given is the one reported after the seek.
         */
        private fun applySeek(currentPositionInMs: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSeekStarted(metadata, currentPositionInMs)

        private fun applySessionKilled(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSessionKilled(metadata)

        private fun applyAudioTrack(audioTrack: AudioTrackMetaData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAudioTrackChanged(metadata, audioTrack)

        private fun applyStartupTimes(videoStartUpTimes: List<VideoStartUpTime>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onTimesReported(metadata, videoStartUpTimes)

        private fun applyAssetMetadata(assetMetadata: VideoMetadata?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAssetMetadataChanged(metadata, assetMetadata)

        private fun applyTextTrack(textTrack: TextTrack?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onTextTrackChanged(metadata, textTrack)

        private fun applyStartupMilestone(playerEvent: PlayerEvent, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onMilestoneReached(metadata, playerEvent)

        private fun applyPlayerWarning(playerWarning: PlayerWarning, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onWarning(metadata, playerWarning)

        private fun applyStartupOptions(startupOptions: Map<String, Any>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onOptionsApplied(metadata, startupOptions)

        private fun applyBuffering(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onBufferingStarted(metadata)

        private fun applyTimedMetadata(timedMetaData: TimedMetaData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onTimedMetadata(metadata, timedMetaData)

        /**
         * Keeps the Long nullable. onPositionUpdatedBoxed takes the boxed value, so null reaches
         * the adapter.
         */
        private fun applyBookmark(bookmark: Long?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPositionUpdatedBoxed(metadata, bookmark)

        private fun applyReadyToPlay(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onReadyToPlay(metadata)

        /**
         * Used for an applied quality cap. The requested cap goes through
         * applyVideoQualityCapRequested and onEventReceived.
         */
        private fun applyVideoQualityCapApplied(videoQualityCapEvent: VideoQualityCapEvent, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onEventLogged(metadata, videoQualityCapEvent)

        private fun applyVolume(volume: Float, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onVolumeChanged(metadata, volume)

        private fun applyVideoQualityCapRequested(videoQualityCapEvent: VideoQualityCapEvent, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onEventReceived(metadata, videoQualityCapEvent)

        private fun applyWillPause(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPlaybackPaused(metadata)

        private fun applyVideoSize(w: Int, h: Int, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onVideoSizeChanged(metadata, w, h)

        private fun applyWillPlay(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onWillPlay(metadata)

        /**
         * Watermark attributes only. Embargo cue attributes use applyEmbargoCueEvent with a
         * different adapter method.
         */
        private fun applyWatermark(cueEventAttributes: Map<String, Any>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAttributesUpdated(metadata, cueEventAttributes)

        private fun applyWillSeek(positionInMs: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onWillSeek(metadata, positionInMs)

        /**
         * Argument order matches updatePlaybackTime: the plain time first, then the time without
         * SSAI.
         */
        private fun applyPosition(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onLiveLatencyUpdated(metadata, currentTimeInMillis, currentTimeWithoutSSAIinMillis)

        private fun applyWillSetAudioTrack(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onWillSetAudioTrack(metadata)

        private fun applyDuration(durationInMilliseconds: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onDurationChanged(metadata, durationInMilliseconds)

        private fun applyWillStop(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onWillStop(metadata)

        private fun applySeekableRange(seekableRangeInMilliseconds: Range<Long>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSeekRangeChanged(metadata, seekableRangeInMilliseconds)

        private fun applyAdBreaks(adBreaks: List<AdBreak>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdBreaksReceived(metadata, adBreaks)

        private fun applyExternalEvent(event: PlayerConstants, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onExternalEventReceived(metadata, event)

        private fun applyAdBreakEnded(adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdBreakEnded(metadata, adBreak)

        private fun applyNetworkAccess(reportedMetrics: Map<String, Any>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onMetricsReported(metadata, reportedMetrics)

        private fun applyAdBreakStarted(adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdBreakStarted(metadata, adBreak)

        /**
         * Used by sessionDidRetry. The verification mode is passed last, after the playout
         * response and the asset metadata.
         */
        private fun applyRetry(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, verificationType: VerificationType, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPlayoutModeResolved(metadata, playoutResponse, assetMetadata, verificationType)

        private fun applyAdCue(adCue: AdCue, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdCueReached(metadata, adCue)

        private fun applyPlayoutResponse(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPlayoutResponseReceived(metadata, playoutResponse, assetMetadata)

        private fun applyAdEnded(adData: Ad, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdEnded(metadata, adData, adBreak)

        /**
         * Used by sessionFailedToRetry and sends the error to onPlayerErrorReported.
         */
        private fun applyRetryFailed(playerError: PlayerError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPlayerErrorReported(metadata, playerError)

        private fun applyAdError(playerError: PlayerError, adData: Ad?, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdError(metadata, playerError, adData, adBreak)

        private fun applySessionWillEnd(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSessionEnded(metadata)

        private fun applyAdInsertionException(exception: AdvertException, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onExceptionRaised(metadata, exception)

        /**
         * Used by sessionWillRetry and sends the error that triggered the retry to
         * onErrorRecovered.
         */
        private fun applyRetryWillStart(playerError: PlayerError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onErrorRecovered(metadata, playerError)

        private fun applyAdPosition(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdPositionChanged(metadata, adPosition, adBreakPosition, adData, adBreak)

        private fun applySessionWillStart(assetMetadata: VideoMetadata?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAssetMetadataReady(metadata, assetMetadata)

        private fun applyAdSkipped(adData: Ad, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdSkipped(metadata, adData, adBreak)

        private fun applyUserExperience(userExperienceData: UserExperienceData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onUserExperienceUpdated(metadata, userExperienceData)

        private fun applyAdStarted(adData: Ad, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdStarted(metadata, adData, adBreak)

        private fun applySkipAdBreak(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSkipCurrentAdBreak(metadata)

        private fun applyTrackSelection(adaptiveTrackSelectionInfo: AdaptiveTrackSelectionInfo, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onSessionInfoUpdated(metadata, adaptiveTrackSelectionInfo)

        private fun applyAddonError(addonError: AddonError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAddonError(metadata, addonError)

        private fun applyAddonErrorResolved(addonError: AddonError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAddonErrorResolved(metadata, addonError)

        private fun applyCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onCdnSwitched(metadata, failoverUrl, failoverCdn, error)

        /**
         * Used for companion break position updates. It calls the five-argument
         * onCompanionAdStarted, with both positions before the ad and break data.
         */
        private fun applyCompanionAdBreakPosition(adPosition: Long, adBreakPosition: Long, adData: CompanionAdData, adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onCompanionAdStarted(metadata, adPosition, adBreakPosition, adData, adBreak)

        private fun applyCompanionAdBreakEnded(adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onCompanionAdBreakEnded(metadata, adBreak)

        private fun applyCompanionAdBreakShown(adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onCompanionAdBreakShown(metadata, adBreak)

        private fun applyCompanionAdBreakStarted(adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onCompanionAdBreak(metadata, adBreak)

        /**
         * A companion ad ending is recorded as onAdStopped.
         */
        private fun applyCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdStopped(metadata, adData, adBreak)

        /**
         * The CompanionAdData and CompanionAdBreakData parameter types select the companion
         * overload of onAdStarted, not the one applyAdStarted uses.
         */
        private fun applyCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAdStarted(metadata, adData, adBreak)

        private fun applyDeviceHealth(deviceHealth: DeviceHealth, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onDeviceHealthReported(metadata, deviceHealth)

        private fun applyDroppedFrames(count: Int, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onDroppedFrames(metadata, count)

        /**
         * Embargo cue attributes go to onAttributesAdded.
         */
        private fun applyEmbargoCueEvent(cueEventAttributes: Map<String, Any>, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onAttributesAdded(metadata, cueEventAttributes)

        private fun applyEndOfEventMarker(position: Long, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onMarkerReached(metadata, position)

        private fun applyExternalDisplayError(displayProperties: DisplayProperties, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onDisplayPropertiesChanged(metadata, displayProperties)

        /**
         * The end of external playback maps to onScreenChanged, and its start, in the next helper,
         * to onScreenAttached.
         */
        private fun applyExternalPlaybackEnded(displayMode: DisplayMode, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onScreenChanged(metadata, displayMode)

        private fun applyExternalPlaybackStarted(displayMode: DisplayMode, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onScreenAttached(metadata, displayMode)

        private fun applyMediaRouteInfo(mediaRoute: MediaRoute, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onMediaRouteChanged(metadata, mediaRoute)

        private fun applyPrefetchStage(prefetchStage: PrefetchStage, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPrefetchStageChanged(metadata, prefetchStage)

        private fun applyUserAgent(userAgent: String, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onUserAgentSet(metadata, userAgent)

        private fun applyInputWaitStarted(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onUserInputRequired(metadata)

        private fun applyInputWaitEnded(adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onUserInputReceived(metadata)

        private fun applyPlaybackSpeed(playbackSpeedRate: Float, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPlaybackSpeedChanged(metadata, playbackSpeedRate)

        /**
         * The reason may be null and is passed to the adapter as is.
         */
        private fun applyPositionDiscontinuity(reason: String?, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onPositionDiscontinuity(metadata, reason)

        private fun applyReportAdBreakStarted(adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onReportAdBreakStarted(metadata, adBreak)

        /**
         * Used by onReportAdStarted. It keeps the report path on onReportAdStarted, separate from
         * applyAdStarted.
         */
        private fun applyReportAdStarted(adData: Ad, adBreak: AdBreak, adapter: AddonMetadataAdapter<Any>, metadata: Any) =
            adapter.onReportAdStarted(metadata, adData, adBreak)
    }
}
