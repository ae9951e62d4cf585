/*
 * Builds the Conviva key/value maps for playback metrics, adaptive track selection, content and
 * ads out of one snapshot of session inputs held in CommonData. Each map is a lazy property, so it
 * is computed on its first read and then reused for the life of that CommonData instance; fresh
 * values need a new instance. The outer adapter only keeps the player name and viewer id, and
 * CommonData receives its own copies through its constructor. Ad fields are filled only while an
 * ad break is set, preferring Conviva ad insights and falling back to the ad's own fields or "NA".
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.conviva.utils.Lang
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.conviva.putAndDefaultToNA
import com.sky.core.player.sdk.addon.conviva.putAllAndDefaultToNA
import com.sky.core.player.sdk.addon.conviva.putIfTrue
import com.sky.core.player.sdk.addon.conviva.putUnlessNull
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// CommonData holds the inputs of the Conviva metadata and builds its lazily computed
// playback, adaptive track, content and ad metadata maps.
internal class CommonConvivaMetadataAdapter(
    private val playerName: String,
    private val viewerId: String,
) : AddonMetadataAdapter {

    /**
     * Nothing is computed at construction; each map below is built from these constructor values
     * when first read.
     */
    class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        assetMetadata: AssetMetadata?,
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
    ) {
        /**
         * Returns a map with playback metrics, calculated lazily and cached since these are read-only.
         */
        val playbackMetrics: Map<String, Any?> by lazy {
            // Opening NativeConvivaKeys with `with` lets its key constants be named without a
            // prefix.
            with(NativeConvivaKeys) {
                mapOf(
                    PLAYBACK_METRIC_PLAY_HEAD_TIME to playHeadTime,
                    PLAYBACK_METRIC_RENDERED_FRAMERATE to renderedFrameRateFps,
                )
            }
        }

        // With no track selection info this yields an empty map, so callers can merge it without a
        // null check.
        val adaptiveTrackSelectionMetadata: Map<String, Any?> by lazy {
            adaptiveTrackSelectionInfo?.let {
                mutableMapOf<String, Any?>().apply {
                    put("type", it.trackType)
                    put("reason", it.selectionReason)
                    // Lang.formatTracks writes into the supplied StringBuilder, and the text it
                    // builds is stored as a single string value.
                    put("tracks", StringBuilder().also { builder -> Lang.formatTracks(it, builder) }.toString())
                    // Joins the three bandwidth figures with slashes in the order allocated,
                    // allocatable, measured; for example 500, 800 and 1200 give "500/800/1200".
                    put("bandwidth", "${it.allocatedBandwidth}/${it.allocatableBandwidth}/${it.measuredBandwidth}")
                    put("bandwidthFraction", it.bandwidthFraction)
                    put("bufferedDurationMs", it.bufferedDurationMs)
                    // The buffer health key is added only when a percentage exists, and the value
                    // is stored as a Float.
                    it.bufHealthTrendBitrateDropPercentage?.let { bufHealth ->
                        put("bufHealthTrendBitrateDropPercentage", bufHealth.toFloat())
                    }
                }
            } ?: emptyMap()
        }

        /**
         * Returns a map with content metadata, calculated lazily and cached since these are read-only.
         */
        val contentMetadata: Map<String, Any?> by lazy {
            with(NativeConvivaKeys) {
                mutableMapOf<String, Any?>().apply {
                    // The stream URL goes through putUnlessNull rather than a plain put.
                    putUnlessNull(STREAM_URL, contentStreamUrl)
                    put(IS_LIVE, isLive)
                    putIfTrue(IS_OFFLINE_PLAYBACK, isOfflinePayback)
                    put(PLAYER_NAME, playerName)
                    put(VIEWER_ID, viewerId)
                    // Duration is given in whole seconds here, and a null duration is stored as a
                    // null value under the key.
                    put(DURATION, assetDurationInSeconds)
                    put("outofhome", "true")
                    // Falls back to "NA" when either the user metadata or its initial connection
                    // is null.
                    put(INITIAL_CONNECTION_TYPE, userMetadata?.initialConnection?.type ?: "NA")
                    put(CONTENT_ASSET_NAME, getContentAssetName())
                    putUnlessNull(PREFETCH, prefetchStage.raw)
                    putUnlessNull(DEFAULT_RESOURCE, getDefaultCdnName())
                    // Remote config entries are added after the fixed keys above.
                    putAllAndDefaultToNA(remoteConfig)
                    // Stored even when null, so the key is present with no cap.
                    put("startingBitrateCap", startingBitrateCap)
                }
            }
        }

        /**
         * Returns a map with ad metadata, calculated lazily and cached since these are read-only.
         */
        val adMetadata: Map<String, Any?> by lazy {
            with(NativeConvivaKeys) {
                mutableMapOf<String, Any?>().apply {
                    // Without an ad break none of the ad keys are written and the result is an
                    // empty map.
                    if (adBreak != null) {
                        putUnlessNull(METADATA_STREAM_URL, getAdStreamUrl())
                        // A break with no current ad is reported under the asset name "Slate".
                        putUnlessNull(METADATA_ASSET_NAME, if (adData == null) "Slate" else adData.name)
                        put(IS_LIVE, isLive)
                        putUnlessNull(METADATA_DEFAULT_RESOURCE, getDefaultCdnName())
                        put(METADATA_ENCODED_FRAMERATE, renderedFrameRateFps)
                        put(AD_TECHNOLOGY, getAdTechnologyType(adBreak))
                        put(AD_IS_SLATE, playbackType.isSlate(adData))
                        put(AD_STITCHER, adStitcher(adBreak.eventSource.source))
                        put(AD_MANAGER_NAME, adData?.system ?: "NA")
                        // These ad fields have no source in the inputs and are fixed to "NA".
                        put(AD_MANAGER_VERSION, "NA")
                        put(AD_CATEGORY, adData?.convivaAdInsights?.advertiserCategory ?: "NA")
                        put(AD_CLASSIFICATION, "NA")
                        put(AD_SESSION_START_EVENT, "NA")
                        put(AD_UNIT_NAME, "NA")
                        put(SERIAL_NUMBER, userMetadata?.deviceAdvertisingId ?: "NA")
                        // The COPPA flag is written as its string form.
                        putUnlessNull("coppaApplies", getCoppaApplies()?.toString())
                        putUnlessNull(/* key = */ "outofhome", /* value = */ "true")

                        // adData is a constructor val, so after this null check it is smart cast
                        // and read without safe calls.
                        if (adData != null) {
                            put(AD_SYSTEM, adData.system.orDefault())
                            // Ad duration arrives in milliseconds and is truncated to whole
                            // seconds; 15500 ms gives 15.
                            put(METADATA_DURATION, adData.duration.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds)
                            // The insights id wins over the ad's own identifier; the same order is
                            // used for AD_ID below.
                            put(FIRST_AD_ID, adData.convivaAdInsights?.id ?: adData.identifier)
                            putAndDefaultToNA(FIRST_AD_SYSTEM, adData.system)
                            // Any Brightline data on the ad marks its API framework as
                            // "brightline".
                            adData.brightlineData?.let {
                                put("apiFramework", "brightline")
                            }
                            putAndDefaultToNA("MarketUnifiedAdId", getProgrammaticAdId(adData))
                            // Insight fields are put as they are, even when null; only the video
                            // format is routed through putAndDefaultToNA.
                            adData.convivaAdInsights?.let { insights ->
                                put("fwplayerprofile", insights.prof)
                                put("caid", insights.adServerContentId)
                                put("am_abvrtd", insights.abTestVariantId)
                                put("am_abtestid", insights.abTestId)
                                put("dealid", insights.dealId)
                                put("dealtype", insights.dealType)
                                put("renditionID", insights.renditionId)
                                putAndDefaultToNA("videoformat", adData.streamFormat)
                            }
                            // An explicit sequence from the insights takes priority over one
                            // derived from the ad.
                            put(
                                "c3.ad.sequence",
                                adData.convivaAdInsights?.sequence ?: deriveAdSequence(adData),
                            )
                            putAndDefaultToNA(
                                "c3.ad.advertiserId",
                                adData.convivaAdInsights?.advertiserId,
                            )
                            putAndDefaultToNA(
                                "c3.ad.campaignName",
                                adData.convivaAdInsights?.campaignName,
                            )
                            putAndDefaultToNA(
                                "vcid2",
                                adData.convivaAdInsights?.vcid2,
                            )

                            putUnlessNull(AD_ID, adData.convivaAdInsights?.id ?: adData.identifier)
                            // The position from the insights is preferred over the one derived
                            // from the break and the ad.
                            putUnlessNull(
                                AD_POSITION,
                                adData.convivaAdInsights?.position ?: deriveAdPosition(adBreak, adData),
                            )
                            // A blank API framework string is turned into null first, so it is
                            // handled like a missing value.
                            putAndDefaultToNA(
                                key = AD_MEDIA_FILE_API_FRAMEWORK,
                                value = adData.convivaAdInsights?.mediaFileApiFramework?.takeIf { v -> v.isNotBlank() },
                            )
                            // Creative name falls back to the ad's name when the insights give
                            // none.
                            putAndDefaultToNA(
                                key = "c3.ad.creativeName",
                                value = adData.convivaAdInsights?.creativeName ?: adData.name,
                            )
                            putAndDefaultToNA(
                                key = "c3.ad.breakId",
                                value = adData.convivaAdInsights?.breakId,
                            )
                            putAndDefaultToNA(
                                key = "c3.ad.advertiser",
                                value = adData.convivaAdInsights?.advertiser,
                            )
                            putAndDefaultToNA(
                                key = "c3.ad.advertiserCategory",
                                value = adData.convivaAdInsights?.advertiserCategory,
                            )

                            // Only server side inserted breaks of the SSAIModified kind also carry
                            // the ads bootstrap URL from the playout session and the content
                            // stream URL.
                            if (adBreak is AdBreakData.SSAIModified) {
                                putUnlessNull(
                                    "bootstrapurl",
                                    playoutResponseData?.session?.adsUrl,
                                )
                                putUnlessNull(
                                    "sourceurl",
                                    contentStreamUrl,
                                )
                            }
                        }
                        // Player info is merged last, so any of its keys that match an ad key
                        // above replace that value; toMap then copies the result into a read-only
                        // map.
                        putAll(playerInfo)
                    }
                }.toMap()
            }
        }
    }
}
