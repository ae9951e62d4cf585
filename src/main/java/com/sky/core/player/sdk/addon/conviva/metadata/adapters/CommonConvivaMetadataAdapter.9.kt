/*
 * Defines a metadata adapter for a Conviva add-on, plus a nested immutable-style snapshot type
 * that gathers the playback, session, CDN, ad, device and user values a report needs. The adapter
 * is built with a player name and viewer id and implements AddonMetadataAdapter. CommonData is
 * built separately from plain values, and its private helpers each pass a fixed numeric key, plus
 * any arguments, to dispatchField and cast the result to a nullable type.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdSource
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
 * The two constructor values are public read-only properties. CommonData is a nested class, not an
 * inner one, so it cannot read them and takes its own playerName and viewerId.
 */
class CommonConvivaMetadataAdapter(
    val playerName: String,
    val viewerId: String
) : AddonMetadataAdapter {

    /**
     * The data class generates equals, hashCode, toString and copy from every constructor
     * parameter, so two snapshots are equal only when all fields match. userAgent is a var and
     * takes part in hashCode, so changing it on an instance already stored in a hash-based
     * collection breaks lookups. userMetadata and startingBitrateCap are nullable but have no
     * default, so callers must pass them, even as null. Each helper's "as String?" or "as
     * Boolean?" cast lets a null result through, but throws ClassCastException if dispatchField
     * returns a non-null value of another type.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: AssetMetadata? = null,
        val assetDurationInSeconds: Long? = null,
        val assetDurationInMillis: Long? = null,
        val durationChangedMetadata: Map<String, Any> = emptyMap(),
        val commonSessionItem: CommonSessionItem,
        val serviceKey: String? = null,
        val contentId: String? = null,
        val applicationVersion: String,
        val applicationBuildVersion: String? = null,
        val encodingInfo: String? = null,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        val contentStreamUrl: String? = null,
        val availableCdns: List<Cdn> = emptyList(),
        val failedCdns: List<Cdn> = emptyList(),
        val failoverCdn: String? = null,
        val userMetadata: UserMetadata?,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>>? = null,
        val adBreak: AdBreakData? = null,
        val adData: AdData? = null,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: CommonPlayoutResponseData? = null,
        val deviceHealthMetadata: Map<String, Any>? = null,
        val networkAccessEventMetrics: Map<String, Any>? = null,
        var userAgent: String? = null,
        val remoteConfig: Map<String, String> = emptyMap(),
        val startingBitrateCap: Int?,
        val adaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo? = null
    ) {
        // The helper bodies are reached through the class's numbered dispatch routine.
        private fun getDefaultCdnName() = dispatchField(556114) as String?

        private fun getCoppaApplies() = dispatchField(91753) as Boolean?

        private fun getContentAssetName() = dispatchField(24542) as String?

        private fun getAdStreamUrl() = dispatchField(488900) as String?

        private fun isSlate(playbackType: CommonPlaybackType?, adData: AdData?) = dispatchField(525566, playbackType, adData) as String?

        private fun getProgrammaticAdId(adData: AdData?) = dispatchField(256725, adData) as String?

        private fun deriveAdSequence(adData: AdData?) = dispatchField(604989, adData) as String?

        private fun deriveAdPosition(adBreakData: AdBreakData?, adData: AdData?) = dispatchField(458348, adBreakData, adData) as String?

        private fun getAdTechnologyType(adBreakData: AdBreakData?) = dispatchField(220061, adBreakData) as String?

        private fun adStitcher(adSource: AdSource) = dispatchField(6206, adSource) as String?

    }
}
