/*
 * Holds the values reported for one playback session and turns them into the strings the Conviva
 * report uses: stream type, ad stitcher, ad position, ad technology, ad stream URL, asset name,
 * CDN name and whether content is playing. CommonConvivaMetadataAdapter stores only a player name
 * and a viewer id. The nested CommonData snapshot carries everything else. Its getters recompute
 * from commonSessionItem, adBreak, adData, contentStreamUrl, failoverCdn and playoutResponseData
 * on each access, so a copy with different fields gives different strings.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.conviva.utils.Lang
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.addon.common.ads.AdType
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

/**
 * Keeps the player name and viewer id given at construction; CommonData receives its own
 * playerName and viewerId as constructor values and does not read these.
 */
class CommonConvivaMetadataAdapter(
    val playerName: String,
    val viewerId: String,
) : AddonMetadataAdapter {
    /**
     * As a data class, equals, hashCode and copy cover only the constructor properties; the lazy
     * maps and computed getters below are not part of equality. userAgent is the only var, so it
     * alone can change after construction.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        // Always null; only shows up in the generated text form
        val assetMetadata: Nothing? = null,
        val assetDurationInSeconds: Long? = null,
        val assetDurationInMillis: Long? = null,
        val durationChangedMetadata: Map<String, Any>,
        val commonSessionItem: CommonSessionItem,
        val serviceKey: String? = null,
        val contentId: String? = null,
        val applicationVersion: String,
        val applicationBuildVersion: String? = null,
        val encodingInfo: String? = null,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        val contentStreamUrl: String? = null,
        val availableCdns: List<CommonPlayoutResponseData.Cdn>,
        val failedCdns: List<CommonPlayoutResponseData.Cdn>,
        val failoverCdn: String? = null,
        val userMetadata: UserMetadata? = null,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>?>? = null,
        val adBreak: AdBreakData? = null,
        val adData: AdData? = null,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: CommonPlayoutResponseData? = null,
        val deviceHealthMetadata: Map<String, Any>? = null,
        val networkAccessEventMetrics: Map<String, Any>? = null,
        var userAgent: String? = null,
        val remoteConfig: Map<String, String>,
        val startingBitrateCap: Int? = null,
        val adaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo? = null,
    ) {
        // Both lazy maps always resolve to empty maps in the shown code.
        val playbackMetrics: Map<String, Any?> by lazy { mapOf<String, Any?>() }
        val contentMetadata: Map<String, String> by lazy { mapOf<String, String>() }

        // Read through commonSessionItem on every access; nothing is cached here.
        val identifier get() = commonSessionItem.identifier

        val playbackType: CommonPlaybackType
            get() = commonSessionItem.assetType

        val streamType: String
            get() = when (playbackType) {
                // The when has no else branch, so adding a CommonPlaybackType value fails
                // compilation until it is mapped. For example, Download maps to "VOD" and LiveStb
                // maps to "LINEAR".
                CommonPlaybackType.Linear, CommonPlaybackType.LiveStb -> "LINEAR"
                CommonPlaybackType.Vod, CommonPlaybackType.VodStb, CommonPlaybackType.Download -> "VOD"
                CommonPlaybackType.Preview -> "TRAILER"
                CommonPlaybackType.Clip -> "CLIP"
                CommonPlaybackType.SingleLiveEvent -> "SINGLE LIVE EVENT"
                CommonPlaybackType.FullEventReplay -> "FULL EVENT REPLAY"
            }

        // Exhaustive over AdSource with no else branch, so a new source must be given a stitcher
        // string here.
        fun adStitcher(source: AdSource): String = when (source) {
            // VAM and Freewheel report "NA" as the stitcher; only VelnoDex and RalneTix are
            // named.
            AdSource.VAM, AdSource.Freewheel -> "NA"
            AdSource.VelnoDex -> "VELNODEX"
            AdSource.RalneTix -> "RALNETIX"
        }

        // Position within the ad break wins over the break's position within the stream
        fun adPosition(adBreak: AdBreakData, adData: AdData?): String? {
            // If the ad is MidRoll inside a break marked PreRoll, the result is "Mid-roll". With
            // adData null, the break's type is used. If both positions are null, the result is
            // null.
            val type = adData?.positionWithinAdBreak?.type ?: adBreak.positionWithinStream?.type
            return when (type) {
                AdPositionType.PreRoll -> "Pre-roll"
                AdPositionType.MidRoll -> "Mid-roll"
                AdPositionType.PostRoll -> "Post-roll"
                null -> null
            }
        }

        // One-based index of the ad within its break
        fun adPositionInBreak(adData: AdData?): String =
            (1 + (adData?.positionWithinAdBreak?.index ?: 0)).toString()

        // CSAI reports the ad's own streamUrl, while SSAI reports the content stream URL. The
        // result is null when there is no adBreak or no event source.
        val adStreamUrl: String?
            get() = when (adBreak?.eventSource?.type) {
                AdType.CSAI -> adData?.streamUrl
                AdType.SSAI -> contentStreamUrl
                else -> null
            }

        // Unlike adStreamUrl, this needs a non-null adBreak and reads eventSource without a safe
        // call.
        fun adTechnology(adBreak: AdBreakData): String = when (adBreak.eventSource.type) {
            AdType.CSAI -> "CSAI"
            AdType.SSAI -> "SSAI"
        }

        val adAssetName: String
            get() {
                // Preview playback always reports "trailer", even when ad data is present; other
                // types report the ad name or "NA".
                if (playbackType == CommonPlaybackType.Preview) {
                    return "trailer"
                }
                return adData?.name ?: "NA"
            }

        // Null when userMetadata is absent.
        val coppaApplies get() = userMetadata?.coppaApplies

        // Falls back to the first endpoint of the playout response when no failover CDN is set
        val cdnName: String?
            get() = failoverCdn ?: playoutResponseData?.asset?.endpoints?.firstOrNull()?.name

        // Yields null when the extension lookup returns null or carries no market unified ad id
        // parameter.
        fun marketUnifiedAdId(adData: AdData) =
            Lang.getFreewheelExtension(adData.extensions)?.marketUnifiedAdIdParameter?.value

        // For live types, the result is "true" when adData is null and "false" otherwise. Every
        // other type gives "NA", so Vod is "NA" whether or not an ad is set.
        fun isContentPlaying(type: CommonPlaybackType, adData: AdData?): String = when (type) {
            CommonPlaybackType.Linear, CommonPlaybackType.LiveStb, CommonPlaybackType.SingleLiveEvent ->
                (adData == null).toString()
            else -> "NA"
        }
    }
}
