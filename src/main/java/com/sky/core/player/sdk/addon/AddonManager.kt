/*
 * Declares the single contract through which the player session drives its addons: session setup,
 * advert addon setup, ad fetching and the forwarding of player, ad and session events. It extends
 * both AdEventListener and PlayerEventListener, so one implementation receives both streams of
 * callbacks. Overrides written without a body are redeclared abstract here, so any concrete
 * implementer must supply them. Overrides whose body only calls super keep the parent interface's
 * default behaviour. Ad fetching reports its progress as a Flow of AdsFetchProgress values, each
 * either Fetching, tagged with an AdsFetchEvent, or Ready, carrying the AdBreakResponse.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.common.AudioTrackMetaData as AudioTrack
import com.sky.core.player.sdk.common.TextTrack
import kotlin.reflect.KClass
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import addon.ads.PlayerAddonListener as PlayerEventListener
import com.sky.core.player.addon.common.VideoQualityCap
import addon.ads.VideoQualityCapEvent
import app.startup2.VideoStartUpTime
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import ads.model.AdBreakResponse
import com.sky.core.player.addon.common.ads.AdListener as AdEventListener
import ads.model.SolvaRia as AdvertisingDisabled
import com.sky.core.player.addon.common.ads.CompanionAdData as CompanionAd
import com.sky.core.player.addon.common.ads.CompanionAdBreakData as CompanionAdBreak
import com.sky.core.player.addon.common.ads.ManifestAdData as MtManifestAd
import ads.model.NonLinearAdData as NonLinearAd
import com.sky.core.player.addon.common.ads.FriendlyObstructionView as OverlayView
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.AdData
import app.playout.PlayoutResponse
import addon.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.AdInsertionException
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem as SessionItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout2.PlayoutSession as InitialisedSession
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.metadata.model.VideoMetadata as AssetMetadata
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayProperties as ExternalDisplayError
import app.ads.playout.DisplayMode as ExternalPlayback
import app.ads.playout.MediaRoute as MediaRouteInfo
import app.ads.playout.ScreenMode as ScreenState
import app.ads.playout.TimedMetaData as TimedMetadata
import fenvilia.AdCue
import app.playout.session.SessionMetadata
import kotlin.ranges.ClosedRange
import playback2.VerificationType as RetryReason
import playback2.PlayerEvent as StartupMilestone
import playback2.UserExperienceData
import annotations.SerializerAnnotation as MarkedForShutdown

/**
 * The suppression silences the static-analysis rule on function count, which this listener-wide
 * interface would otherwise break.
 */
@Suppress("TooManyFunctions")
internal interface AddonManager : AdEventListener, PlayerEventListener {

    /**
     * Tags which trigger a Fetching progress value belongs to, so collectors of fetchAds can tell
     * the Init fetch from the VacStart fetch.
     */
    enum class AdsFetchEvent {
        Init,
        VacStart
    }

    /**
     * Being sealed, a when over these values is exhaustive with just the Fetching and Ready cases,
     * so collectors need no else branch.
     */
    sealed class AdsFetchProgress {
        data class Fetching(val event: AdsFetchEvent) : AdsFetchProgress()
        /**
         * Carries the fetched AdBreakResponse as the payload of a finished fetch.
         */
        data class Ready(val adBreakResponse: AdBreakResponse) : AdsFetchProgress()
    }

    /**
     * Redeclared without a body, so implementers must handle session end themselves.
     */
    override fun sessionWillEnd()

    /**
     * Nullable return: callers must treat null separately from an empty list of expected tag
     * strings.
     */
    fun getExpectedTimedID3Tags(): List<String>?
    fun getSSAIAdverts(): List<AdBreak>

    /**
     * The start time and the list of breaks are passed in, and the result is a List of AdBreak
     * drawn from the caller's data rather than from any stored state.
     */
    fun getEnforcedBreaksForPlaybackStart(startTimeMs: Long, adBreaks: List<AdBreak>): List<AdBreak>
    /**
     * Takes both ends of the seek in milliseconds together with the candidate breaks, so the
     * implementation can consider breaks that lie between the seek start and the seek end.
     */
    fun getEnforcedBreaksForSeeking(seekStartMs: Long, seekEndMs: Long, adBreaks: List<AdBreak>): List<AdBreak>
    /**
     * Lookup is keyed by the KClass of any Addon subtype, but the result is typed Addon?, so
     * callers must cast it and handle null.
     */
    fun getAddon(addonClass: KClass<out Addon>): Addon?
    fun initialiseSession(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        userMetadata: UserMetadata? = null,
        sessionMetadata: SessionMetadata
    ): Deferred<InitialisedSession>
    /**
     * Receives the same PlaybackItem, SessionOptions and UserMetadata types as initialiseSession,
     * written out in full, plus the AdvertisingConfiguration. Unlike initialiseSession it returns
     * nothing for the caller to await.
     */
    fun initialiseAdvertAddons(
        sessionItem: app.player3.PlaybackItem,
        sessionOptions: app.player3.SessionOptions,
        userMetadata: app.player3.UserMetadata?,
        advertisingConfiguration: AdvertisingConfiguration,
        sessionMetadata: SessionMetadata
    )

    /**
     * Suspends and returns a Flow, so no fetching progress reaches the caller until the Flow is
     * collected. Every input is nullable. Default arguments declared on an interface function
     * apply to every implementation and cannot be redeclared by overrides: isPrefetch false,
     * isDoubleBoxEnabled true, adIdEnabled false.
     */
    suspend fun fetchAds(
        userMetadata: app.player3.UserMetadata?,
        sessionData: app.playback5.PlaybackSessionData?,
        assetMetadata: app.metadata.model.VideoMetadata?,
        playoutResponse: app.playout.PlayoutResponse?,
        assetId: String?,
        isPrefetch: Boolean = false,
        isDoubleBoxEnabled: Boolean = true,
        adIdEnabled: Boolean = false
    ): Flow<AdsFetchProgress>

    /**
     * fromPrefetch defaults to false, so callers outside a prefetch can omit it.
     */
    fun handleManifestAdsData(mtManifestAds: List<MtManifestAd>, fromPrefetch: Boolean = false)

    /**
     * The answer depends only on the PlaybackType passed in, as far as the signature shows.
     */
    fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean

    override fun sessionWillRetry(error: PlayerError)

    override fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata?, retryReason: RetryReason)

    override fun sessionFailedToRetry(error: PlayerError)

    /**
     * Keeps the parent listener's default by delegating to super, so implementers may leave it
     * alone.
     */
    override fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) {
        super.onAdBreakDataUpdated(adBreaks)
    }
    override fun onPlayerViewSizeChanged(width: Int, height: Int)
    override fun nativePlayerReadyToPlay()

    override fun nativePlayerVolumeDidChange(volume: Float)

    override fun playbackSeekableRangeChanged(range: ClosedRange<Long>)

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long)
    override fun nativePlayerIsBuffering()
    override fun bitrateChanged(bitrate: Int)
    override fun frameRateChanged(frameRate: Float)
    override fun userInputWaitStarted()
    override fun userInputWaitEnded()
    override fun nativePlayerDidError(error: PlayerError)
    override fun nativePlayerDidWarning(warning: PlayerWarning)

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth)

    /**
     * Like the other ad callbacks here that have bodies, this one forwards to the inherited
     * default with all arguments unchanged.
     */
    override fun onAdPositionUpdate(currentTime: Long, duration: Long, adData: AdData, adBreak: AdBreak) {
        super.onAdPositionUpdate(currentTime, duration, adData, adBreak)
    }
    override fun onAdInsertionException(exception: AdInsertionException) {
        super.onAdInsertionException(exception)
    }
    override fun onAdStarted(adData: AdData, adBreak: AdBreak) {
        super.onAdStarted(adData, adBreak)
    }
    override fun onAdEnded(adData: AdData, adBreak: AdBreak) {
        super.onAdEnded(adData, adBreak)
    }
    /**
     * Redeclared abstract, so each implementer decides how the current break is skipped.
     */
    override fun skipCurrentAdBreak()
    override fun onAdError(error: PlayerError, adData: AdData?, adBreak: AdBreak) {
        super.onAdError(error, adData, adBreak)
    }
    override fun notifyAdvertisingWasDisabled(advertisingDisabled: AdvertisingDisabled)

    override fun nativePlayerDidSeek(position: Long)

    /**
     * Fires when a session has been killed.
     */
    override fun onSessionKilled()

    override fun onCdnSwitched(previousCdn: String, newCdn: String, error: PlayerError)

    override fun nativePlayerWillStop()

    /**
     * This is not an override: the session calls it directly with two clocks. The second clock,
     * the time without SSAI, is nullable, so implementations must cope with only the first being
     * known.
     */
    fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?)

    /**
     * Triggered when playback of the video content stream is about to start.
     */
    override fun nativePlayerWillPlay()

    /**
     * Triggered when playback of the video content stream is about to be paused.
     */
    override fun nativePlayerWillPause()

    override fun nativePlayerWillSetAudioTrack()

    override fun nativePlayerDidSetAudioTrack(track: AudioTrack)

    /**
     * The track may be null, so implementers must handle a call with no text track selected.
     */
    override fun nativePlayerDidSetTextTrack(track: TextTrack?)

    override fun nativePlayerWillSeek(position: Long)

    override fun playbackDurationChanged(durationMs: Long)

    /**
     * The break type here is written in full from ads.model3, not the CompanionAdBreak alias that
     * the companion ad started and ended callbacks use. The same holds for the ended and shown
     * callbacks.
     */
    override fun onCompanionAdBreakStarted(adBreak: ads.model3.CompanionAdBreakData)

    override fun onCompanionAdStarted(adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onCompanionAdStarted(adData, adBreak)
    }

    override fun onCompanionAdEnded(adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onCompanionAdEnded(adData, adBreak)
    }

    override fun onCompanionAdBreakCurrentTimeChanged(
        currentTime: Long,
        duration: Long,
        companionAdData: CompanionAd,
        companionAdBreakData: CompanionAdBreak
    ) {
        super.onCompanionAdBreakCurrentTimeChanged(currentTime, duration, companionAdData, companionAdBreakData)
    }

    override fun onCompanionAdBreakEnded(adBreak: ads.model3.CompanionAdBreakData)

    override fun onCompanionAdBreakShown(adBreak: ads.model3.CompanionAdBreakData)

    override fun onAdBreakStarted(adBreak: AdBreak) {
        super.onAdBreakStarted(adBreak)
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        super.onAdBreakEnded(adBreak)
    }

    /**
     * The app stream quality is dropping frames.
     * @param droppedFrames number of dropped frames occurred
     */
    override fun onDroppedFrames(droppedFrames: Int)

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo)

    /**
     * StartupMilestone is an import alias for playback2.PlayerEvent, so implementers override this
     * with that type.
     */
    override fun onStartupMilestone(milestone: StartupMilestone)

    /**
     * Notify when the main event timeline ends.
     * @param time The time at which the main event ends.
     */
    override fun onEndOfEventMarkerReceived(time: Long)

    /**
     * Report that an ad break has started.
     */
    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        super.onReportAdBreakStarted(adBreak)
    }

    /**
     * Notify an ad has reached the defined quartile.
     * @param quartile The progress level of the playing ad.
     * @param adData Details of the playing ad.
     * @param adBreak The ad break into which the ad has been dispatched.
     */
    override fun onReportAdQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreak) {
        super.onReportAdQuartileReached(quartile, adData, adBreak)
    }

    /**
     * Report that an ad has started
     * @param adData Details of the ad that has started
     * @param adBreak Details of the ad break the playing ad belongs to
     */
    override fun onReportAdStarted(adData: AdData, adBreak: AdBreak) {
        super.onReportAdStarted(adData, adBreak)
    }

    /**
     * Notify a companion ad reached the defined quartile.
     * @param quartile The progress level of the playing ad.
     * @param adData The companion ad details to follow.
     * @param adBreak The ad break the companion ad belongs to.
     */
    override fun onReportCompanionAdQuartileReached(quartile: Quartile, adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onReportCompanionAdQuartileReached(quartile, adData, adBreak)
    }

    /**
     * Notify that an SSAI session has been released.
     */
    override fun onSSAISessionReleased()

    override fun onScreenStateChanged(screenState: ScreenState)

    /**
     * Notify of an updated device context.
     */
    fun onUpdateDeviceContext(deviceContext: DeviceContext)
    /**
     * Each of these session lifecycle callbacks has no body, so every implementer must provide
     * one.
     */
    override fun onSessionErrored()
    override fun onSessionEndAfterContentFinished()
    /**
     * The annotation is imported under the alias MarkedForShutdown. Kotlin does not carry
     * annotations on interface members over to overriding members.
     */
    @MarkedForShutdown
    override fun shutDown()
    override fun onAdSkipped(adData: AdData, adBreak: AdBreak) {
        super.onAdSkipped(adData, adBreak)
    }
    override fun onNonLinearAdStarted(nonLinearAd: NonLinearAd)
    override fun onNonLinearAdEnded(nonLinearAd: NonLinearAd)
    override fun onNonLinearAdShown(nonLinearAd: NonLinearAd)
    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo)
    override fun onExternalPlaybackStarted(externalPlayback: ExternalPlayback)
    override fun onExternalPlaybackEnded(externalPlayback: ExternalPlayback)
    override fun onExternalDisplayDetectedError(externalDisplayError: ExternalDisplayError)
    override fun onVideoQualityCapRequested(cap: VideoQualityCapEvent)
    override fun onVideoQualityCapApplied(cap: VideoQualityCapEvent)
    override fun userAgentDidChange(userAgent: String)
    override fun onVideoSizeChanged(width: Int, height: Int)
    override fun onPlaybackSpeedRateChanged(rate: Float)
    override fun onSessionVideoStartUpTimeGathered(startupTimes: List<VideoStartUpTime>)
    override fun onWatermarkEvent(watermarkEvent: Map<String, Any>)
    override fun onTimedMetaData(timedMetaData: TimedMetadata)
    override fun reportPlayerNetworkAccessEvent(event: Map<String, Any>)
    /**
     * The discontinuity type arrives as a nullable String, so implementations must handle null.
     */
    override fun onPositionDiscontinuity(type: String?)
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        super.onAdBreakDataReceived(adBreaks)
    }

    /**
     * Returns whatever list the parent's default supplies, so an implementer that does not
     * override this exposes the inherited overlay views unchanged.
     */
    override fun provideAdvertisingOverlayViews(): List<OverlayView> {
        return super.provideAdvertisingOverlayViews()
    }

    /**
     * Not part of either parent listener; the session pushes UserExperienceData in through this
     * call.
     */
    fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData)
    fun resetPrefetchBuffers()

    /**
     * Releases the advert addons (their ad fetchers first) and removes them from the session.
     */
    fun releaseAdvertAddons()
    /**
     * PrefetchStage comes from the addon session package, so the stage values are shared with the
     * addons.
     */
    fun updatePrefetchStage(prefetchStage: PrefetchStage)
    /**
     * Addon creation problems come back as a list of AddonSessionCreationError values, which the
     * caller inspects. assetMetadata defaults to null, so it can be omitted.
     */
    fun sessionWillStart(assetMetadata: AssetMetadata? = null): List<AddonSessionCreationError>
    /**
     * This takes a PlaybackMode, not the PlayerExperience enum declared in this package.
     */
    fun updatePlayerExperience(newPlayerExperience: PlaybackMode)

    /**
     * Returns a Deferred PlayoutResponse that the caller awaits. isRetry defaults to false, so
     * only the retry path needs to pass it.
     */
    fun sessionDidStart(
        playoutResponse: PlayoutResponse,
        assetMetadata: AssetMetadata?,
        sessionOptions: SessionOptions,
        isRetry: Boolean = false
    ): Deferred<PlayoutResponse>

    /**
     * This and the next three callbacks have no body, so implementers must handle embargo,
     * bookmark, startup option and ad cue events.
     */
    override fun onEmbargoInvalidCueEvent(embargoEvent: Map<String, Any>)
    override fun onBookmarkSet(bookmark: Long?)
    override fun onStartupOptionsChanged(startupOptions: Map<String, Any>)
    override fun onAdCueProcessed(adCue: AdCue)

    /**
     * The updated metadata may be null, so implementations must handle a null update.
     */
    override fun updateAssetMetadata(updatedAssetMetadata: AssetMetadata?)
}
