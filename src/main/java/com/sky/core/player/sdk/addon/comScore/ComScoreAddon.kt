/*
 * Turns player session and advert callbacks into play, pause, stop and advert-start calls on an
 * injected measurement wrapper, and sends it content and advert metadata. initialiseAddon sets up
 * the wrapper with the user's tracking consent and records user fields. sessionDidStart builds the
 * content metadata from the asset metadata and playout response, maps the playback type to a
 * content type and stores the bookmark in seconds. Ad break data then decides whether the first
 * play pushes content metadata or whether the end of an opening ad break does it. sessionDidStart
 * must run before play or ad callbacks, because until then the stored metadata and content type
 * are null and no content metadata reaches the wrapper.
 */
package com.sky.core.player.sdk.addon.comScore

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.VideoQualityCap
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdvertisingDisabledReason
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.data.track.CommonTrackMetadata
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.metadata.LiveMetadata
import com.sky.core.player.addon.common.metadata.VodMetadata
import com.sky.core.player.addon.common.playout.CommonNativeLoadData
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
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
import com.sky.core.player.addon.common.playout.CommonTimedMetaData

import kotlin.ranges.ClosedRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.kodein.di.instance

class ComScoreAddon(
    configuration: ComScoreConfiguration,
    injector: AddonInjector,
    private val proposition: AppConfiguration.Proposition
) : AdListener, Addon {

    /**
     * Resolved lazily from the DI container, with the configuration passed as the instance
     * argument; the first access is in initialiseWrapper.
     */
    private val wrapper: ComScoreWrapper by injector.di.instance(arg = configuration)
    private val deviceContext: DeviceContext by injector.di.instance()

    /**
     * Null until sessionDidStart runs. While it is null, setContentMetadata sends nothing and
     * onAdStarted reports every advert as AdType.Other.
     */
    private var mainContentType: ContentType? = null
    /**
     * Starts true and is cleared by the first nativePlayerWillPlay. onAdBreakDataReceived sets it
     * to false when a break with ads starts at the bookmark, and onSSAISessionReleased sets it
     * back to true.
     */
    private var shouldSetContentMetadataForFirstPlay = true
    private var playoutResponseData: CommonPlayoutResponseData? = null
    private var streamingMetadata: StreamingMetadata? = null
    /**
     * Whole seconds. willPlayContentBeforeAds compares it directly with AdBreakData.startTime, so
     * both must be in the same unit.
     */
    private var bookmarkTime = 0L

    var accountSegments: String? = null
    var feedType: String? = null
    var station: String? = null
    var isAdvertisingEnabled: Boolean? = null

    override fun name(): String = "comScore"

    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ): Boolean {
        // Download and Preview sessions return false before the wrapper is initialised, so none of
        // the fields below are set for them.
        if (sessionItem.assetType == CommonPlaybackType.Download || sessionItem.assetType == CommonPlaybackType.Preview) {
            return false
        }
        initialiseWrapper(userMetadata?.deviceAdvertisingTrackingConsent)
        // For example, segments ["a", "b"] become "a|b". When the user metadata or its segment
        // list is null, the field is null.
        accountSegments = userMetadata?.accountSegment?.joinToString(SEPARATOR)
        // feedType and station both take the call sign.
        feedType = userMetadata?.callSign
        isAdvertisingEnabled = sessionOptions?.advertisingEnabled
        station = userMetadata?.callSign

        return true
    }

    private fun initialiseWrapper(isAdsTrackingConsented: Boolean?) {
        val persistentMetadata = PersistentMetadata.Builder().apply {
            // Consent is set on the builder only when it is known; a null value leaves the
            // builder's default in place.
            isAdsTrackingConsented?.also {
                withAdvertisingTrackingUserConsent(it)
            }
        }
        wrapper.initialise(persistentMetadata.build())
    }

    override fun sessionWillStart(assetMetadata: AssetMetadata?) {
        // Do nothing
    }

    override fun sessionDidStart(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?
    ) {
        // The playoutResponseData parameter is passed here directly because the field is only
        // assigned on the next line.
        streamingMetadata = buildStreamingMetadata(assetMetadata, playoutResponseData)
        this.playoutResponseData = playoutResponseData
        // Every playback type is mapped, so the when needs no else branch. Live kinds map to Live,
        // VOD and full replays to LongFormOnDemand, clips and previews to ShortFormOnDemand, and
        // downloads to Other.
        mainContentType = when (playoutResponseData.playbackType) {
            CommonPlaybackType.Download -> ContentType.Other
            CommonPlaybackType.Preview,
            CommonPlaybackType.Clip -> ContentType.ShortFormOnDemand
            CommonPlaybackType.SingleLiveEvent,
            CommonPlaybackType.Linear,
            CommonPlaybackType.LiveStb -> ContentType.Live
            CommonPlaybackType.FullEventReplay,
            CommonPlaybackType.Vod,
            CommonPlaybackType.VodStb -> ContentType.LongFormOnDemand
        }
        // Bookmark position is converted from milliseconds to whole seconds
        bookmarkTime = playoutResponseData.bookmark?.let {
            // For example, 90500 ms becomes 90 s, since the fraction is dropped. With no bookmark
            // the value is 0, which matches a break starting at 0 in willPlayContentBeforeAds.
            it.positionMS.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        } ?: 0L
    }

    override fun sessionWillRetry(error: CommonPlayerError) {
        // A retry is bracketed as a pause here and a play in sessionDidRetry.
        wrapper.trackPause()
    }

    override fun sessionDidRetry(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        mode: RetryMode
    ) {
        wrapper.trackPlay()
    }

    override fun sessionFailedToRetry(error: CommonPlayerError) {
        // Do nothing
    }

    override fun sessionWillEnd() {
        // Do nothing
    }

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any?>) {
        // Do nothing
    }

    override fun userInputWaitStarted() {
        // Do nothing
    }

    override fun userInputWaitEnded() {
        // Do nothing
    }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        // Do nothing
    }

    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()

    override fun onAdBreaksForPlaybackStartReceived(adBreaks: List<AdBreakData>) {
        // Do nothing
    }

    override fun onScreenStateChanged(screenState: ScreenState) {
        // Do nothing
    }

    override fun shouldSessionEnd(): Boolean {
        // Always true; this addon never asks to keep the session alive.
        return true
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        // Do nothing
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        // Do nothing
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        // Do nothing
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        // Example: with bookmarkTime 0 and a pre-roll break at startTime 0 that holds ads, this
        // becomes false. The first play then sends no content metadata, and onAdBreakEnded sends
        // it after the ads.
        shouldSetContentMetadataForFirstPlay = willPlayContentBeforeAds(adBreaks, bookmarkTime)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        // Do nothing
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        val positionWithinStream = adBreak.positionWithinStream
        // Every break other than a post-roll resumes content tracking, including one whose
        // position is null. No content follows a post-roll, so no play is reported after it.
        if (positionWithinStream?.type != AdPositionType.PostRoll) {
            setContentMetadata(streamingMetadata, mainContentType)
            wrapper.trackPlay()
        }
    }

    override fun onAdBreakDataUpdated(adBreaks: List<AdBreakData>) {
        // Do nothing
    }

    override fun playbackCurrentTimeChangedWithoutSSAI(playbackCurrentTime: Long) {
        // Do nothing
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        // For on-demand content, the advert's position within its break chooses the pre-, mid- or
        // post-roll type. Live content always uses AdType.Live, and Other or a null content type
        // falls to AdType.Other.
        val adType = when (mainContentType) {
            ContentType.LongFormOnDemand, ContentType.ShortFormOnDemand -> {
                when (adData.positionWithinAdBreak?.type) {
                    AdPositionType.PreRoll -> AdType.LinearOnDemandPreRoll
                    AdPositionType.MidRoll -> AdType.LinearOnDemandMidRoll
                    AdPositionType.PostRoll -> AdType.LinearOnDemandPostRoll
                    // With no position the method returns early, so neither advert metadata nor an
                    // advert start is sent.
                    null -> return
                }
            }
            ContentType.Live -> AdType.Live
            else -> AdType.Other
        }
        // When this is null, the campaign, creative and placement ids are all passed as null.
        val campaignUrls = adData.huluCCR
        val adMetadata = StreamingMetadata.Builder()
            .withAssetLength(adData.duration)
            .withAdTagUrl(adData.adTagUrl)
            .withAdServerCampaign(campaignUrls?.campaignId)
            .withAdCreativeId(campaignUrls?.creativeId)
            .withAdPlacementId(campaignUrls?.placementId)
            .buildAd()

        // The metadata must be set before trackAdvertStart so that the start is reported against
        // this advert.
        wrapper.setAdMetadata(adMetadata, adType)
        wrapper.trackAdvertStart()
    }

    override fun onAdPositionUpdate(
        position: Long,
        adDuration: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // Do nothing
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        // Each advert end is reported as a stop; the following play comes from onAdBreakEnded or
        // from the player.
        wrapper.trackStop()
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        // Do nothing
    }

    override fun onAdCueProcessed(adCue: AdCue) {
        // Do nothing
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        // Do nothing
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        // Do nothing
    }

    override fun skipCurrentAdBreak() {
        // Do nothing
    }

    override fun notifyAdvertisingWasDisabled(reason: AdvertisingDisabledReason) {
        // Do nothing
    }

    fun onVideoAdConfigurationReceived(vacResponse: VideoAdsConfigurationResponse) {
        // Do nothing
    }

    override fun durationChanged(duration: Long) {
        // Do nothing
    }

    override fun videoSizeChanged(width: Int, height: Int) {
        // Do nothing
    }

    override fun frameRateChanged(fps: Float) {
        // Do nothing
    }

    override fun bitrateChanged(bps: Int) {
        // Do nothing
    }

    override fun playbackCurrentTimeChanged(playbackCurrentTime: Long) {
        // Do nothing
    }

    override fun seekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        // Do nothing
    }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // Do nothing
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        // Do nothing
    }

    override fun onEndOfEventMarkerReceived(offset: Long) {
        // Do nothing
    }

    val SSAIAdverts: List<AdBreakData>
        get() = emptyList()

    override fun onSSAISessionReleased() {
        // A new SSAI session sends content metadata again on its next first play.
        shouldSetContentMetadataForFirstPlay = true
    }

    val expectedTimedID3Tags: List<String>
        get() = emptyList()

    override fun userAgentDidChange(userAgent: String) {
        // Do nothing
    }

    override fun nativePlayerVolumeDidChange(videoPlayerVolume: Float) {
        // Do nothing
    }

    fun nativePlayerWillLoad(
        nativeLoadData: CommonNativeLoadData,
        playoutResponse: CommonPlayoutResponseData
    ): Boolean {
        // Always false.
        return false
    }

    fun nativePlayerDidLoad(
        nativeLoadData: CommonNativeLoadData,
        playoutResponse: CommonPlayoutResponseData
    ) {
        // Do nothing
    }

    override fun nativePlayerWillStop() {
        // Do nothing
    }

    override fun nativePlayerWillPlay() {
        // Content metadata is sent once per session here. Later plays, such as after a pause, only
        // call trackPlay.
        if (shouldSetContentMetadataForFirstPlay) {
            setContentMetadata(streamingMetadata, mainContentType)
            shouldSetContentMetadataForFirstPlay = false
        }

        wrapper.trackPlay()
    }

    override fun nativePlayerWillPause() {
        wrapper.trackPause()
    }

    override fun nativePlayerWillSeek(toTime: Long) {
        // Do nothing
    }

    override fun nativePlayerDidSeek(toTime: Long) {
        // Do nothing
    }

    override fun nativePlayerWillSetAudioTrack() {
        // Do nothing
    }

    override fun nativePlayerIsBuffering() {
        // Do nothing
    }

    override fun nativePlayerDidSetAudioTrack(audioTrack: CommonTrackMetadata) {
        // Do nothing
    }

    override fun nativePlayerDidSetTextTrack(metadata: CommonTrackMetadata?) {
        // Do nothing
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: CommonAdaptiveTrackSelectionInfo) {
        // Do nothing
    }

    override fun onUserMetadataReceived(userMetadata: UserMetadata) {
        // Do nothing
    }

    override fun onAddonError(error: AddonError) {
        // Do nothing
    }

    override fun onAddonErrorResolved(error: AddonError) {
        // Do nothing
    }

    /**
     * The error is returned unchanged.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError = error

    override fun nativePlayerDidWarning(warning: CommonPlayerWarning) {
        // Do nothing
    }

    override fun onSessionEndAfterContentFinished() {
        // A session that ends normally, is killed or errors is reported the same way, as a stop.
        wrapper.trackStop()
    }

    override fun onSessionKilled() {
        wrapper.trackStop()
    }

    override fun onSessionErrored() {
        wrapper.trackStop()
    }

    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {
        // The metadata is rebuilt from the stored playout response, so it is null if
        // sessionDidStart has not run yet. Stop, set, then play makes the wrapper treat the
        // updated asset as a new piece of content.
        streamingMetadata = buildStreamingMetadata(assetMetadata, playoutResponseData)
        wrapper.trackStop()
        setContentMetadata(streamingMetadata, mainContentType)
        wrapper.trackPlay()
    }

    override fun onBookmarkSet(bookmarkPositionMS: Long?) {
        // no action required
    }

    override fun onCdnSwitched(oldCdn: String, newCdn: String, error: CommonPlayerError) {
        // Do nothing
    }

    override fun onExternalPlaybackStarted(screen: ExternalDisplayType) {
        // no action required
    }

    override fun onExternalPlaybackEnded(screen: ExternalDisplayType) {
        // no action required
    }

    override fun onVideoQualityCapChanged(cap: VideoQualityCap) {
        // no action required
    }

    override fun onLiveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        // no action required
    }

    override fun onStartupMilestone(milestone: StartupMilestone) {
        // do nothing
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        // do nothing
    }

    override fun onStartupOptionsChanged(options: Map<String, Any>) {
        // do nothing
    }

    override fun onPositionDiscontinuity(reason: String?) {
        // Do nothing
    }

    private fun buildCommon(data: AssetMetadata): StreamingMetadata.Builder {
        // This requires the injected DeviceContext to be a DeviceContextImpl. Any platform name
        // other than the three listed gives a null c4.
        val c4 = when ((deviceContext as DeviceContextImpl).platformName) {
            "AndroidTV" -> ANDROID_TV
            "tvOS" -> APPLE_TV
            "FireTV" -> AMAZON_FIRE_TV
            else -> null
        }
        // With no duration, the asset length is 0.
        val assetLength = data.duration?.inWholeSeconds ?: 0
        return StreamingMetadata.Builder()
            .withC4(c4)
            .withAssetLength(assetLength)
    }

    private fun buildStreamingLiveMetadata(
        data: LiveMetadata,
        playoutResponseData: CommonPlayoutResponseData
    ): StreamingMetadata {
        // Two unique ids are added, one keyed "ContentId" and one keyed "ServiceKey". The title is
        // used as the clip id.
        val builder = buildCommon(data)
            .withUniqueId(data.contentId, "ContentId")
            .withUniqueId(playoutResponseData.serviceKey, "ServiceKey")
            .withClipId(data.title)

        // OneApp and any unlisted proposition use the asset id. The four named propositions use
        // the channel id, which is null when channelInfo is absent.
        when (proposition) {
            AppConfiguration.Proposition.OneApp -> builder.withContentId(data.id)
            AppConfiguration.Proposition.Peacock,
            AppConfiguration.Proposition.Nowtv,
            AppConfiguration.Proposition.SkyShowtime,
            AppConfiguration.Proposition.ShowMax ->
                builder.withContentId(data.channelInfo?.channelId)

            else -> builder.withContentId(data.id)
        }

        return builder.buildStreaming(ContentType.Live)
    }

    private fun buildStreamingVodMetadata(
        data: VodMetadata,
        playoutResponseData: CommonPlayoutResponseData
    ): StreamingMetadata {
        // The builder is always finished as ShortFormOnDemand. The main content type that goes to
        // the wrapper is passed separately in setContentMetadata.
        return buildCommon(data)
            .withCgMs(data.programTitle)
            .withCgs(data.title)
            .withCgs(data.genre)
            .withContentId(data.id)
            .withEpisodeNumber(data.episodeNumber.toString())
            .withClipId(data.contentId)
            .withUniqueId(playoutResponseData.serviceKey, "ServiceKey")
            .buildStreaming(ContentType.ShortFormOnDemand)
    }

    private fun buildStreamingMetadata(
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData?
    ): StreamingMetadata? {
        // With no playout response, nothing can be built, so the result is null whatever the asset
        // metadata is.
        if (playoutResponseData == null) return null
        return when (assetMetadata) {
            is LiveMetadata -> buildStreamingLiveMetadata(assetMetadata, playoutResponseData)
            is VodMetadata -> buildStreamingVodMetadata(assetMetadata, playoutResponseData)
            else -> null
        }
    }

    private fun setContentMetadata(
        streamingMetadata: StreamingMetadata?,
        mainContentType: ContentType?
    ) {
        // Content metadata goes to the wrapper only when both values are known. streamingMetadata
        // is built from the asset metadata in sessionDidStart and updateAssetMetadata, and is null
        // when that metadata is neither live nor VOD.
        if (streamingMetadata != null && mainContentType != null) {
            wrapper.setContentMetdata(streamingMetadata, mainContentType)
        }
    }

    private fun willPlayContentBeforeAds(adBreaks: List<AdBreakData>, bookmarkTime: Long): Boolean {
        // Returns true unless some break both starts exactly at the bookmark and contains ads.
        // Example: breaks at 0 (empty) and 600 (two ads) with bookmark 0 give true, since the
        // break at 0 has no ads. An empty list also gives true.
        return adBreaks.none {
            it.startTime == bookmarkTime && it.ads.isNotEmpty()
        }
    }

    companion object {
        /**
         * Joins account segments in initialiseAddon.
         */
        const val SEPARATOR = "|"
        /**
         * c4 values chosen in buildCommon from the device platform name.
         */
        const val AMAZON_FIRE_TV = "Amazon Fire TV"
        const val ANDROID_TV = "Android TV"
        const val APPLE_TV = "AppleTV"
    }
}
