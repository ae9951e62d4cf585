/*
 * Defines a metadata adapter type together with its helpers and a holder for playback state. Two
 * companion extensions normalise values: one classifies a playback type as a channel, and one
 * substitutes "NA" for missing text. The nested CommonData bundles player, asset, session, CDN,
 * ad, error, device and network details into one value.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Cdn
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

/**
 * Holds no state; its members are the companion helpers and the CommonData type.
 */
class CommonConvivaMetadataAdapter : AddonMetadataAdapter {

    /**
     * orDefault keeps a non-blank string exactly as given, without trimming: "  " becomes "NA",
     * but " a " stays " a ".
     */
    companion object {
        /**
         * Only Linear and LiveStb count as channels, so any other playback type, including one
         * added to the enum later, falls to the else branch and yields false.
         */
        fun CommonPlaybackType.isChannel(): Boolean =
            when (this) {
                CommonPlaybackType.Linear, CommonPlaybackType.LiveStb -> true
                else -> false
            }

        // Falls back to "NA" for null or blank values.
        fun String?.orDefault(): String =
            this?.takeUnless { it.isBlank() } ?: "NA"
    }

    /**
     * Being a data class, equality and hashCode cover every field; userAgent is the only var, so
     * reassigning it changes equality and the hash of an instance already stored in a hashed
     * collection. Seconds and millisecond durations are separate fields, with nothing here keeping
     * them consistent.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any?>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: AssetMetadata?,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any?>,
        val commonSessionItem: CommonSessionItem,
        val serviceKey: String?,
        val contentId: String?,
        val applicationVersion: String,
        val applicationBuildVersion: String?,
        val encodingInfo: String?,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
        val contentStreamUrl: String?,
        val availableCdns: List<Cdn>,
        val failedCdns: List<Cdn>,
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
        val adaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo?
    )
}
