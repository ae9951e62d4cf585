/*
 * Connects the player to VelnoDex server-side ad insertion: it decides whether a session
 * qualifies, rewrites playout data with a bootstrap URL, starts the VelnoDex session and feeds it
 * player events. fetchAds runs first. It picks a URL builder by playback type and marks the
 * session SSAIModified only when DAI is enabled and a URL could be built.
 * startSessionAndGetSSAIStreamCdnAsync then starts the handler only for such sessions. While the
 * handler reports a valid session, timed metadata, playback position and player state go to the
 * adapter; otherwise they are dropped. Content end, kill, error and CDN switch each release the
 * handler, with reporting only on errors and CDN switches.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AdvertisingAddon
import com.sky.core.player.addon.common.ServerSideAdInsertion
import com.sky.core.player.addon.common.VideoQualityCap
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.addon.common.ads.AdBreakResponse
import com.sky.core.player.addon.common.ads.AdvertisingDisabledReason
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.data.track.CommonTrackMetadata
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.internal.data.CommonPlayerState
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonNativeLoadData
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Session.SSAIModified
import com.sky.core.player.addon.common.playout.CommonTimedMetaData
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.ExternalDisplayType
import com.sky.core.player.addon.common.playout.ScreenState
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import org.kodein.di.instance

import util.xml.StrReader

/**
 * Most callbacks of the three implemented interfaces are empty. The ones with bodies check the
 * handler's session validity before touching the adapter, so the adapter only ever sees events for
 * a live VelnoDex session.
 */
class VelnoDexAdvertAddOn(
    velnoDexConfiguration: SSAIConfiguration.VelnoDex,
    proposition: AppConfiguration.Proposition,
    preferredMediaType: String,
    injector: AddonInjector,
) : Addon, AdvertisingAddon, ServerSideAdInsertion {

    /**
     * Built once per add-on and handed to the handler factory below, so the handler receives this
     * add-on, the preferred media type and the same DI container.
     */
    private val args = VelnoDexAdvertHandlerArgs(this, preferredMediaType, injector.di)

    /**
     * Resolved through Kodein's property delegate, so the adapter instance is obtained on first
     * access rather than at construction.
     */
    private val adapter: VelnoDexPlayerAdapterInterface by injector.di.instance()

    /**
     * The handler is produced from args, so it is tied to this add-on instance; its isSessionValid
     * result gates every forwarding path in this class.
     */
    private val velnoDexHandler: VelnoDexAdvertHandlerInterface by injector.di.instance { args }

    /**
     * Proposition and VelnoDex configuration are fixed at construction; every bootstrap URL built
     * later uses these same values.
     */
    private val bootstrapUrlArgs = VelnoDexBootstrapUrlArgs(
        proposition,
        velnoDexConfiguration,
    )

    /**
     * Last position in milliseconds from playbackCurrentTimeChanged, kept even when no session is
     * valid. It starts at 0, so a state change before any time update reports position 0.
     */
    private var playerPosition = 0L

    /**
     * Supplies the three URL builders used by adsUrl; it is created from bootstrapUrlArgs through
     * the DI factory.
     */
    private val bootstrapUrlBuilder: BootstrapUrlBuilder by injector.di.instance { bootstrapUrlArgs }

    /**
     * Fixed identifier string reported for this add-on.
     */
    override fun name(): String = "velnodex"

    /**
     * Every VelnoDexTags entry name is registered so the player delivers those ID3 tags through
     * onTimedMetaData.
     */
    override fun getExpectedTimedID3Tags(): List<String> =
        VelnoDexTags.values().map { it.name }

    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ): Boolean {
        // The result depends only on the asset type; session options, user metadata, prefetch
        // stage and remote config are not consulted, so every non-download asset returns true.
        return sessionItem.assetType != CommonPlaybackType.Download //Should only work for online assets, not anything downloaded
    }

    override fun onExternalPlaybackStarted(screen: ExternalDisplayType) {}

    override fun onExternalPlaybackEnded(screen: ExternalDisplayType) {}

    override fun nativePlayerWillLoad(nativeLoadData: CommonNativeLoadData, data: CommonPlayoutResponseData): Boolean {
        TODO("Not yet implemented")
    }

    override fun userAgentDidChange(userAgent: String) {}

    override fun nativePlayerDidLoad(nativeLoadData: CommonNativeLoadData, data: CommonPlayoutResponseData) {
        TODO("Not yet implemented")
    }

    override fun nativePlayerDidSetTextTrack(metadata: CommonTrackMetadata?) {}

    override fun nativePlayerDidSetAudioTrack(audioTrack: CommonTrackMetadata) {}

    /**
     * Buffering, pause, play and stop each map to a single CommonPlayerState through stateChanged;
     * the other native player callbacks here do nothing.
     */
    override fun nativePlayerIsBuffering() {
        stateChanged(CommonPlayerState.BUFFERING)
    }

    override fun nativePlayerDidWarning(warning: CommonPlayerWarning) {}

    /**
     * The error is passed back unchanged, so this add-on never replaces or downgrades player
     * errors.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError {
        return error
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {}

    override fun nativePlayerWillPause() {
        stateChanged(CommonPlayerState.PAUSED)
    }

    override fun nativePlayerWillPlay() {
        stateChanged(CommonPlayerState.PLAYING)
    }

    override fun nativePlayerWillSetAudioTrack() {}

    override fun nativePlayerWillSeek(positionMillis: Long) {}

    override fun nativePlayerDidSeek(positionMillis: Long) {}

    override fun nativePlayerWillStop() {
        stateChanged(CommonPlayerState.STOPPED)
    }

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {}

    override fun sessionWillStart(assetMetadata: AssetMetadata?) {}

    override fun sessionWillRetry(error: CommonPlayerError) {}

    override fun sessionFailedToRetry(error: CommonPlayerError) {}

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // Timed metadata is passed on only while a VelnoDex session is valid; otherwise it is
        // dropped.
        val currentAdapter = adapter.takeIf { velnoDexHandler.isSessionValid() }
        currentAdapter?.onTimedMetaData(timedMetaData)
    }

    override fun durationChanged(durationMillis: Long) {}

    override fun sessionDidRetry(
        playoutData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        retryMode: RetryMode
    ) {}

    override fun sessionDidStart(playoutResponseData: CommonPlayoutResponseData, metadata: AssetMetadata?) {}

    /**
     * A CDN switch is treated as a session error, so the VelnoDex session is released with
     * reporting enabled.
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        onSessionErrored()
    }

    override fun updateAssetMetadata(metadata: AssetMetadata?) {}

    override fun bitrateChanged(bitrateMBs: Int) {}

    /**
     * The adapter gets the position only while the session is valid, but playerPosition is stored
     * in every case, so a later stateChanged reports the latest time. For example, a tick at 90000
     * ms stores 90000 and forwards 90000 if the session is valid.
     */
    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long) {
        var currentAdapter = adapter.takeIf { velnoDexHandler.isSessionValid() }
        currentAdapter?.updatePlayerPosition(currentTimeInMillis.toInt())
        playerPosition = currentTimeInMillis
    }

    override fun seekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {}

    override fun frameRateChanged(frameRate: Float) {}

    override fun videoSizeChanged(width: Int, height: Int) {}

    override fun onAdCueProcessed(adCue: AdCue) {
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: CommonAdaptiveTrackSelectionInfo) {}

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {}

    override fun sessionWillEnd() {}

    override fun playbackCurrentTimeChangedWithoutSSAI(currentTimeMillis: Long) {}

    override fun onAddonError(error: AddonError) {}

    override fun onAddonErrorResolved(error: AddonError) {}

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
    }

    override fun onScreenStateChanged(screenState: ScreenState) {}

    override fun onDroppedFrames(droppedFramesCount: Int) {}

    override fun onSSAISessionReleased() {}

    override fun onPositionDiscontinuity(s: String?) {
    }

    override fun onBookmarkSet(bookmarkPositionMillis: Long?) {}

    override fun onUserMetadataReceived(userMetadata: UserMetadata) {}

    override fun onVideoQualityCapChanged(cap: VideoQualityCap) {}

    /**
     * Normal content end releases without reporting; compare onSessionErrored, which passes true.
     */
    override fun onSessionEndAfterContentFinished() {
        releaseVelnoDexSession()
    }

    /**
     * Only this path, and onCdnSwitched through it, releases with shouldReport set to true.
     */
    override fun onSessionErrored() {
        releaseVelnoDexSession(true)
    }

    /**
     * A killed session is released like a normal end, without reporting.
     */
    override fun onSessionKilled() {
        releaseVelnoDexSession()
    }

    /**
     * Always true, so this add-on never asks for the session to be kept alive.
     */
    override fun shouldSessionEnd(): Boolean = true

    override fun onStartupOptionsChanged(options: Map<String, Any>) {}

    override fun onStartupMilestone(milestone: StartupMilestone) {}

    override fun onEndOfEventMarkerReceived(liveEdgePositionMillis: Long) {}

    /**
     * Builds the VelnoDex bootstrap URL for the playback type. Returns null when user metadata is
     * missing, when session data is missing for live or single live event playback, or for any
     * other playback type.
     */
    private suspend fun adsUrl(
        userMetadata: UserMetadata?,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponse: CommonPlayoutResponseData,
        assetId: String,
        isPrefetch: Boolean,
    ): String? =
        when (playoutResponse.playbackType) {
            // VOD needs only user metadata. For example, a Vod playout with null userMetadata
            // yields null, and fetchAds then leaves the session unmodified.
            CommonPlaybackType.Vod, CommonPlaybackType.VodStb -> {
                if (userMetadata != null) {
                    bootstrapUrlBuilder.buildVodUrl(
                        playoutResponse,
                        userMetadata,
                    )
                } else null
            }
            // Live needs both user metadata and session data, and is the only builder that also
            // takes the asset ID. A Linear playout with metadata but null sessionData yields null.
            CommonPlaybackType.Linear, CommonPlaybackType.LiveStb -> {
                if (userMetadata != null && sessionData != null) {
                    bootstrapUrlBuilder.buildLiveUrl(
                        assetId,
                        isPrefetch,
                        userMetadata,
                        sessionData,
                        assetMetadata,
                        playoutResponse
                    )
                } else null
            }
            // Single live events need the same two inputs as live but are built without the asset
            // ID.
            CommonPlaybackType.SingleLiveEvent -> {
                if (userMetadata != null && sessionData != null) {
                    bootstrapUrlBuilder.buildSLEUrl(
                        userMetadata,
                        isPrefetch,
                        sessionData,
                        assetMetadata,
                        playoutResponse
                    )
                } else null
            }
            else -> null
        }

    /**
     * Single deferred per add-on instance, returned by startSessionAndGetSSAIStreamCdnAsync and
     * completed either by the handler's callback or directly with the unmodified playout data.
     */
    private val completableDeferred = CompletableDeferred<CommonPlayoutResponseData>()

    override suspend fun fetchAds(response: VideoAdsConfigurationResponse): AdBreakDataHolder? = StrReader.empty()

    override suspend fun fetchAds(
        userMetadata: UserMetadata?,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponse: CommonPlayoutResponseData,
        assetId: String,
        isPrefetch: Boolean
    ): AdBreakResponse {
        val playoutData = playoutResponse
        // When the playout carries no ad instructions, the DEFAULTS instance decides whether DAI
        // is on.
        val isSsai = (playoutData.adInstructions ?: CommonPlayoutResponseData.AdInstructions.DEFAULTS).isDaiEnabled
        // Without DAI the playout data is returned untouched, so the session is never marked
        // SSAIModified and no VelnoDex session is started later.
        if (!isSsai) {
            return AdBreakResponse(playoutData, StrReader.empty())
        }
        // Suspends while the builder produces the URL; the same isPrefetch flag reaches the live
        // and single live event builders.
        val ssaiUrl = adsUrl(
            userMetadata,
            sessionData,
            assetMetadata,
            playoutData,
            assetId,
            isPrefetch
        )
        // If no URL could be built (unsupported playback type or missing metadata), the session
        // keeps its original form and playback goes on without VelnoDex.
        if (ssaiUrl != null) {
            // The stream URL is kept alongside the bootstrap URL; the session must be SSAIModified
            // for startSessionAndGetSSAIStreamCdnAsync to initialise VelnoDex.
            playoutData.session =
                playoutData.session.makeSSAIModified(playoutData.session.streamUrl, ssaiUrl)

        }
        // playoutData is the same object as playoutResponse, so the session reassignment above is
        // also visible through the caller's reference. The ad break part of the response is always
        // the empty holder.
        return AdBreakResponse(playoutData, StrReader.empty())
    }

    override fun onVideoAdConfigurationReceived(vacResponse: VideoAdsConfigurationResponse) {
    }

    override fun startSessionAndGetSSAIStreamCdnAsync(playoutResponseData: CommonPlayoutResponseData): Deferred<CommonPlayoutResponseData> {
        // Only sessions already rewritten to SSAIModified start a VelnoDex session; any other
        // session completes the deferred at once with the unchanged playout data, so callers
        // always get a result.
        if (playoutResponseData.session is SSAIModified) {
            // The handler starts VelnoDex with the adapter and reports its resulting playout data
            // through the callback, which completes the shared deferred; when that happens is up
            // to the handler.
            velnoDexHandler.initialiseVelnoDex(adapter, playoutResponseData) {
                completableDeferred.complete(it)
            }
        } else {
            completableDeferred.complete(playoutResponseData)
        }
        return completableDeferred
    }

    override fun userInputWaitStarted() {}

    override fun userInputWaitEnded() {}

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {}

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {}

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {}

    override fun notifyAdvertisingWasDisabled(reason: AdvertisingDisabledReason) {}
    override fun onLiveEdgeDeltaUpdated(liveEdgeDeltaMs: Long) {

    }

    /**
     * The handler's advert list is returned as it stands; this add-on keeps no advert data of its
     * own.
     */
    override fun getSSAIAdverts(): List<AdBreakData> {
        return velnoDexHandler.advertsData
    }

    override fun onAdBreaksForPlaybackStartReceived(adBreaks: List<AdBreakData>) {

    }

    override fun skipCurrentAdBreak() {

    }

    private fun releaseVelnoDexSession(shouldReport: Boolean = false) {
        // When no valid session exists the call does nothing, so each of the release paths can run
        // in any order without reaching the handler for an invalid session.
        velnoDexHandler.takeIf { it.isSessionValid() }?.releaseVelnoDex(shouldReport)
    }

    // Forwards player state to the adapter only while a VelnoDex session is valid
    private fun stateChanged(playerState: CommonPlayerState) {
        // Player state is forwarded only while a VelnoDex session is valid; the stored position is
        // narrowed to Int milliseconds.
        val currentAdapter = adapter.takeIf { velnoDexHandler.isSessionValid() }
        // For example, if the last time tick was 12345 ms, a pause sends PAUSED with position
        // 12345.
        currentAdapter?.onStateChanged(playerState, playerPosition.toInt())
    }

    companion object {
        const val SHOULD_REPORT_ERROR = true
    }

}
