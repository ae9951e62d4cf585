/*
 * Routes player and session lifecycle callbacks to dispatchAdapterCall. The callbacks cover
 * startup timing, timed metadata, user input waits, ad configuration, playhead updates, seekable
 * ranges, session start, retry and end, ad skipping, asset metadata, prefetch stage, user agent
 * and video size. Each callback has two forms: a typed overload that takes and returns CommonData,
 * and an interface override that takes and returns Any?, and the two use different codes. The
 * adapter declares no fields of its own, so any session state travels in the value passed in and
 * the value returned. dispatch3 is the generic entry point, taking a raw code and argument list.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.VideoQualityCap
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonTimedMetaData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

import kotlin.Lazy
import kotlin.Pair
import kotlin.ranges.ClosedRange

// Every callback forwards its arguments to the shared dispatcher, keyed by an operation code.
@Suppress("ComplexMethod", "TooManyFunctions", "LongParameterList", "UnusedPrivateMember")
class CommonConvivaMetadataAdapter : AddonMetadataAdapter {
    /**
     * Snapshot of everything the dispatcher may read about a session: player identity, playhead,
     * live and offline flags, duration in two units, CDN lists, error metadata, ad break and ad
     * data, remote config and bitrate caps. Only userAgent and assetMetadata are var. Because both
     * are data class properties, they still take part in equals, hashCode and copy, so changing
     * one in place changes how the instance compares and hashes. The four Lazy fields defer
     * building their lists or metadata until their value is read.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any>,
        val commonSessionItem: CommonSessionItem,
        val serviceKey: String?,
        val contentId: String?,
        val applicationVersion: String,
        val applicationBuildVersion: String?,
        val encodingInfo: String?,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
        val contentStreamUrl: String?,
        val availableCdns: List<CommonPlayoutResponseData.Cdn>,
        val failedCdns: List<CommonPlayoutResponseData.Cdn>,
        val failoverCdn: String?,
        val userMetadata: UserMetadata?,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>>?,
        val adBreak: AdBreakData?,
        val adData: AdData?,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: CommonPlayoutResponseData?,
        val deviceHealthMetadata: Map<String, Any>?,
        val networkAccessEventMetrics: Map<String, Any>?,
        var userAgent: String?,
        val remoteConfig: Map<String, String>,
        val startingBitrateCap: Int?,
        val adaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo?,
        val playbackMetricsDelegate: Lazy<List<KeyValuePair<*, *>>>,
        val adaptiveTrackSelectionMetadataDelegate: Lazy<List<KeyValuePair<*, *>>>,
        val contentMetadataDelegate: Lazy<ContentMetadata?>,
        val adMetadataDelegate: Lazy<AdMetadata?>,
        var assetMetadata: AssetMetadata?,
    )

    /**
     * Typed form: the dispatcher result is cast with `as CommonData`. If the result is another
     * type this throws ClassCastException, and because the target type is non-null, a null result
     * fails too. Every typed overload below relies on this same cast.
     */
    fun onSessionVideoStartUpTimeGathered(
        data: CommonData,
        videoStartUpTimeGathered: List<VideoStartUpTime>,
    ): CommonData {
        return dispatchAdapterCall(134472, data, videoStartUpTimeGathered) as CommonData
    }

    /**
     * Interface form: `as Any?` performs no check, so whatever the dispatcher returns, null
     * included, is handed straight back to the caller.
     */
    override fun onSessionVideoStartUpTimeGathered(
        adapterData: Any?,
        videoStartUpTimeGathered: List<VideoStartUpTime>,
    ): Any? {
        return dispatchAdapterCall(456314, adapterData, videoStartUpTimeGathered) as Any?
    }

    /**
     * The milestone is forwarded unchanged as the second vararg element, after the state.
     */
    fun onStartupMilestone(data: CommonData, milestone: StartupMilestone): CommonData {
        return dispatchAdapterCall(30603, data, milestone) as CommonData
    }

    override fun onStartupMilestone(adapterData: Any?, milestone: StartupMilestone): Any? {
        return dispatchAdapterCall(95859, adapterData, milestone) as Any?
    }

    /**
     * Option values may be null; the map is forwarded as one element, not spread into separate
     * arguments.
     */
    fun onStartupOptionsChanged(data: CommonData, options: Map<String, Any?>): CommonData {
        return dispatchAdapterCall(275004, data, options) as CommonData
    }

    override fun onStartupOptionsChanged(adapterData: Any?, options: Map<String, Any?>): Any? {
        return dispatchAdapterCall(395251, adapterData, options) as Any?
    }

    fun onTimedMetaData(data: CommonData, timedMetaData: CommonTimedMetaData): CommonData {
        return dispatchAdapterCall(446085, data, timedMetaData) as CommonData
    }

    /**
     * The parameter is named metaData here but timedMetaData in the typed form; in both it is
     * passed in the same position, right after the state.
     */
    override fun onTimedMetaData(adapterData: Any?, metaData: CommonTimedMetaData): Any? {
        return dispatchAdapterCall(236427, adapterData, metaData) as Any?
    }

    /**
     * No payload; only the state reaches the dispatcher, so the vararg list has a single element.
     */
    fun onUserInputWaitEnd(data: CommonData): CommonData {
        return dispatchAdapterCall(409426, data) as CommonData
    }

    override fun onUserInputWaitEnd(adapterData: Any?): Any? {
        return dispatchAdapterCall(53192, adapterData) as Any?
    }

    /**
     * Same shape as the wait-end pair above: state only, with its own pair of codes.
     */
    fun onUserInputWaitStart(data: CommonData): CommonData {
        return dispatchAdapterCall(220017, data) as CommonData
    }

    override fun onUserInputWaitStart(adapterData: Any?): Any? {
        return dispatchAdapterCall(535883, adapterData) as Any?
    }

    /**
     * The typed overload takes a non-null UserMetadata, although CommonData.userMetadata is
     * nullable.
     */
    fun onUserMetadataReceived(data: CommonData, userMetadata: UserMetadata): CommonData {
        return dispatchAdapterCall(250568, data, userMetadata) as CommonData
    }

    override fun onUserMetadataReceived(adapterData: Any?, userMetadata: UserMetadata): Any? {
        return dispatchAdapterCall(535884, adapterData, userMetadata) as Any?
    }

    /**
     * The whole configuration response is forwarded as one argument, with nothing extracted here.
     */
    fun onVideoAdConfigurationReceived(
        data: CommonData,
        videoAdsConfigurationResponse: VideoAdsConfigurationResponse,
    ): CommonData {
        return dispatchAdapterCall(470529, data, videoAdsConfigurationResponse) as CommonData
    }

    override fun onVideoAdConfigurationReceived(
        adapterData: Any?,
        videoAdsConfigurationResponse: VideoAdsConfigurationResponse,
    ): Any? {
        return dispatchAdapterCall(10429, adapterData, videoAdsConfigurationResponse) as Any?
    }

    /**
     * The quality cap is passed through untouched; any change to the bitrate fields of CommonData
     * happens, if at all, inside the dispatcher.
     */
    fun onVideoQualityCapChanged(data: CommonData, qualityCap: VideoQualityCap): CommonData {
        return dispatchAdapterCall(268900, data, qualityCap) as CommonData
    }

    override fun onVideoQualityCapChanged(adapterData: Any?, qualityCap: VideoQualityCap): Any? {
        return dispatchAdapterCall(315953, adapterData, qualityCap) as Any?
    }

    /**
     * milliSecond is a Long, so it is boxed when placed into the Any? vararg array.
     */
    fun playbackCurrentTimeChanged(data: CommonData, milliSecond: Long): CommonData {
        return dispatchAdapterCall(391101, data, milliSecond) as CommonData
    }

    override fun playbackCurrentTimeChanged(adapterData: Any?, milliSecond: Long): Any? {
        return dispatchAdapterCall(206074, adapterData, milliSecond) as Any?
    }

    /**
     * Same arguments as playbackCurrentTimeChanged, but with separate codes, so the dispatcher can
     * tell the two paths apart only by the code.
     */
    fun playbackCurrentTimeChangedWithoutSSAI(data: CommonData, milliSecond: Long): CommonData {
        return dispatchAdapterCall(556072, data, milliSecond) as CommonData
    }

    override fun playbackCurrentTimeChangedWithoutSSAI(adapterData: Any?, milliSecond: Long): Any? {
        return dispatchAdapterCall(328278, adapterData, milliSecond) as Any?
    }

    /**
     * Marker values may be null; the map is forwarded whole.
     */
    fun reportPlayerNetworkAccessEvent(data: CommonData, markers: Map<String, Any?>): CommonData {
        return dispatchAdapterCall(427763, data, markers) as CommonData
    }

    override fun reportPlayerNetworkAccessEvent(adapterData: Any?, markers: Map<String, Any?>): Any? {
        return dispatchAdapterCall(505941, adapterData, markers) as Any?
    }

    /**
     * ClosedRange includes both ends; for example, 0..60000 covers 0 and 60000 inclusive. The
     * range object is forwarded, not its bounds.
     */
    fun seekableRangeChanged(data: CommonData, seekableRangeLong: ClosedRange<Long>): CommonData {
        return dispatchAdapterCall(128374, data, seekableRangeLong) as CommonData
    }

    override fun seekableRangeChanged(adapterData: Any?, seekableRangeLong: ClosedRange<Long>): Any? {
        return dispatchAdapterCall(127277, adapterData, seekableRangeLong) as Any?
    }

    /**
     * Four arguments in fixed order: state, playout response, asset metadata and retry mode. A
     * null assetMetadata still occupies its slot as a null element, so positions never shift.
     */
    fun sessionDidRetry(
        data: CommonData,
        playoutResponse: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        mode: RetryMode,
    ): CommonData {
        return dispatchAdapterCall(220025, data, playoutResponse, assetMetadata, mode) as CommonData
    }

    override fun sessionDidRetry(
        adapterData: Any?,
        playoutResponse: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        mode: RetryMode,
    ): Any? {
        return dispatchAdapterCall(591677, adapterData, playoutResponse, assetMetadata, mode) as Any?
    }

    /**
     * Like sessionDidRetry without the mode. assetMetadata keeps its position even when null.
     */
    fun sessionDidStart(
        data: CommonData,
        playoutResponse: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
    ): CommonData {
        return dispatchAdapterCall(519416, data, playoutResponse, assetMetadata) as CommonData
    }

    override fun sessionDidStart(
        adapterData: Any?,
        playoutResponse: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
    ): Any? {
        return dispatchAdapterCall(548909, adapterData, playoutResponse, assetMetadata) as Any?
    }

    /**
     * The error is forwarded as is; nothing here inspects it or decides whether to retry.
     */
    fun sessionFailedToRetry(data: CommonData, error: CommonPlayerError): CommonData {
        return dispatchAdapterCall(195587, data, error) as CommonData
    }

    override fun sessionFailedToRetry(adapterData: Any?, error: CommonPlayerError): Any? {
        return dispatchAdapterCall(29562, adapterData, error) as Any?
    }

    /**
     * State only, with no arguments beyond the snapshot.
     */
    fun sessionWillEnd(data: CommonData): CommonData {
        return dispatchAdapterCall(73388, data) as CommonData
    }

    override fun sessionWillEnd(adapterData: Any?): Any? {
        return dispatchAdapterCall(163985, adapterData) as Any?
    }

    /**
     * Takes the same CommonPlayerError type as sessionFailedToRetry but uses different codes.
     */
    fun sessionWillRetry(data: CommonData, error: CommonPlayerError): CommonData {
        return dispatchAdapterCall(604959, data, error) as CommonData
    }

    override fun sessionWillRetry(adapterData: Any?, error: CommonPlayerError): Any? {
        return dispatchAdapterCall(353398, adapterData, error) as Any?
    }

    /**
     * assetMetadata may be null before playout data exists; it is forwarded in second position
     * either way.
     */
    fun sessionWillStart(data: CommonData, assetMetadata: AssetMetadata?): CommonData {
        return dispatchAdapterCall(67280, data, assetMetadata) as CommonData
    }

    override fun sessionWillStart(adapterData: Any?, assetMetadata: AssetMetadata?): Any? {
        return dispatchAdapterCall(280080, adapterData, assetMetadata) as Any?
    }

    /**
     * The typed form returns CommonData rather than a Boolean, so any decision must be carried in
     * the returned value.
     */
    fun shouldSessionEnd(data: CommonData): CommonData {
        return dispatchAdapterCall(262801, data) as CommonData
    }

    override fun shouldSessionEnd(adapterData: Any?): Any? {
        return dispatchAdapterCall(463800, adapterData) as Any?
    }

    /**
     * State only; the adapter holds no ad state of its own, so the current break can be known only
     * through the passed value.
     */
    fun skipCurrentAdBreak(data: CommonData): CommonData {
        return dispatchAdapterCall(311682, data) as CommonData
    }

    override fun skipCurrentAdBreak(adapterData: Any?): Any? {
        return dispatchAdapterCall(256097, adapterData) as Any?
    }

    /**
     * ssaiConfiguration is nullable and is forwarded as a null element when absent, after
     * advertisingStrategy.
     */
    fun updateAdvertisingConfiguration(
        data: CommonData,
        advertisingStrategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?,
    ): CommonData {
        return dispatchAdapterCall(452213, data, advertisingStrategy, ssaiConfiguration) as CommonData
    }

    override fun updateAdvertisingConfiguration(
        adapterData: Any?,
        advertisingStrategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?,
    ): Any? {
        return dispatchAdapterCall(451946, adapterData, advertisingStrategy, ssaiConfiguration) as Any?
    }

    /**
     * Receives the new metadata separately from CommonData.assetMetadata; whether the var field is
     * updated is up to the dispatcher.
     */
    fun updateAssetMetadata(data: CommonData, assetMetadata: AssetMetadata?): CommonData {
        return dispatchAdapterCall(354454, data, assetMetadata) as CommonData
    }

    override fun updateAssetMetadata(adapterData: Any?, assetMetadata: AssetMetadata?): Any? {
        return dispatchAdapterCall(305308, adapterData, assetMetadata) as Any?
    }

    /**
     * The prefetch stage is non-null here, matching the non-null prefetchStage field in
     * CommonData.
     */
    fun updatePrefetchStage(data: CommonData, prefetchStage: PrefetchStage): CommonData {
        return dispatchAdapterCall(378895, data, prefetchStage) as CommonData
    }

    override fun updatePrefetchStage(adapterData: Any?, prefetchStage: PrefetchStage): Any? {
        return dispatchAdapterCall(262559, adapterData, prefetchStage) as Any?
    }

    /**
     * The new agent arrives as a non-null String, although CommonData.userAgent is a nullable var.
     */
    fun userAgentDidChange(data: CommonData, userAgent: String): CommonData {
        return dispatchAdapterCall(158936, data, userAgent) as CommonData
    }

    override fun userAgentDidChange(adapterData: Any?, userAgent: String): Any? {
        return dispatchAdapterCall(384782, adapterData, userAgent) as Any?
    }

    /**
     * Width and height are boxed Ints, passed in that order, so swapping them at a call site would
     * go unnoticed by the compiler.
     */
    fun videoSizeChanged(data: CommonData, width: Int, height: Int): CommonData {
        return dispatchAdapterCall(36737, data, width, height) as CommonData
    }

    override fun videoSizeChanged(adapterData: Any?, width: Int, height: Int): Any? {
        return dispatchAdapterCall(390912, adapterData, width, height) as Any?
    }

    /**
     * bitOp is passed through as the code unchanged. The spread operator copies args into a fresh
     * vararg array, so the dispatcher receives the individual elements rather than one array
     * argument.
     */
    override fun dispatch3(bitOp: Int, vararg args: Any?): Any? {
        return dispatchAdapterCall(bitOp, *args)
    }

}
