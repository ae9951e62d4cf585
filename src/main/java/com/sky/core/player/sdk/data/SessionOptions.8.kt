package com.sky.core.player.sdk.data

import liveactions.LiveActionsConfiguration

import network.EmitterBlock
import network.ManifestUrlTransformer

import subtitles.SubtitleAppearance

import thumbnails.ThumbnailConfiguration

import quality.VideoQuality

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import java.util.EnumSet

/**
 * Session settings that extend BaseSessionOptions with manifest query params, SSAI, colour spaces
 * and bitrate feature flags. Every overridden value is passed unchanged to the base constructor,
 * so a new parameter must be added in both lists in the same order.
 */
data class SessionOptions @JvmOverloads constructor(
    override val autoPlay: Boolean,
    override val muted: Boolean,
    override val audioLanguages: List<String>?,
    override val subtitleLanguages: List<String>?,
    override val startPosition: Long?,
    override val defaultAudioBitrate: Int?,
    override val type: TextTrackFormatType?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val lowLatency: Boolean,
    override val allowSeeking: Boolean,
    override val subtitleAppearance: SubtitleAppearance?,
    override val configuration: FenbeToConfiguration?,
    override val bufferTimeoutMs: Long,
    override val retryTimeoutMs: Long,
    val enableSsai: Boolean,
    // List of query params for the Original Content Manifest URL
    private val originalManifestUrlQueryParams: Map<String, String>,
    // Optional query params to apply the first time to modify the manifest.
    // Will apply originalManifestUrlQueryParams after these.
    private val ssaiModifiedManifestUrlQueryParams: Map<String, String>,
    override val dvrWindowMode: DVRWindowMode,
    override val dvrWindowDurationMs: Long?,
    override val enableDvr: Boolean,
    override val startBitrate: Long?,
    val maxVideoFormat: OVP.VideoFormat,
    private val supportedColorSpaces: List<OVP.ColorSpace>,
    override val advertisingStrategy: AdvertisingStrategy?,
    override val enableAds: Boolean,
    override val adBreakTimeoutMs: Long,
    override val maxVideoQuality: VideoQuality,
    override val minVideoQualityCap: VideoQuality,
    override val playbackRate: Float?,
    override val thumbnailConfiguration: ThumbnailConfiguration?,
    override val enableThumbnails: Boolean,
    override val targetOffset: Long?,
    override val keepScreenOn: Boolean,
    override val volume: Float,
    override val bufferingStrategy: BufferingStrategy?,
    override val bufferingTimeoutMs: Long,
    override val maxRetries: Int?,
    override val retryDelayMs: Int?,
    override val maxBufferSize: Int?,
    override val enableHeartbeat: Boolean,
    override val enableMetrics: Boolean,
    override val enableLogging: Boolean,
    val filterUnsupportedLanguagesTextTracks : List<String>,
    override val enableTrickPlay: Boolean,
    public val manifestUrlTransformer: ManifestUrlTransformer,
    override val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    private val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    override val enableSubtitles: Boolean,
    override val enableAudioDescription: Boolean,
    override val enableDrm: Boolean,
    override val liveActionsConfiguration: LiveActionsConfiguration,
    override val enableTimeShift: Boolean,
    override val enableAutoQuality: Boolean,
    override val liveEdgeMs: Long,
    override val enableCasting: Boolean,
    override val enableAnalytics: Boolean,
    override val enablePreload: Boolean,
    override val preloadTimeoutMs: Long,
    override val retryCount: Int,
    override val optedOutSdks: Set<AddonName>,
    override val enableDebug: Boolean,
    override val okHttpClient: EmitterBlock = EmitterBlock(),
    override val enableOffline: Boolean = false,
    override val bookmarkRules: BookmarkRules = BookmarkRules(),
    override val enableBookmarks: Boolean = false,
    override val removeCdnOnLiveStream: List<String>? = null,
    override val enableOttSidEndpoint: Boolean = false,
    override val enableResolutionFiltering: Boolean = false,
    override val optedOutStorageLocations: List<StorageLocation> = emptyList(),
    override val enablePeriodicBackups: Boolean? = false,
    override val periodicBackupInterval: Int? = 0,
    override val castEnvironment: CastEnvironment = CastEnvironment.PRODUCTION,
) : BaseSessionOptions(
    autoPlay,
    muted,
    audioLanguages,
    subtitleLanguages,
    startPosition,
    defaultAudioBitrate,
    type,
    minBitrate,
    maxBitrate,
    lowLatency,
    allowSeeking,
    subtitleAppearance,
    configuration,
    bufferTimeoutMs,
    retryTimeoutMs,
    dvrWindowMode,
    dvrWindowDurationMs,
    enableDvr,
    startBitrate,
    advertisingStrategy,
    enableAds,
    adBreakTimeoutMs,
    maxVideoQuality,
    minVideoQualityCap,
    playbackRate,
    thumbnailConfiguration,
    enableThumbnails,
    targetOffset,
    keepScreenOn,
    volume,
    bufferingStrategy,
    bufferingTimeoutMs,
    maxRetries,
    retryDelayMs,
    maxBufferSize,
    enableHeartbeat,
    enableMetrics,
    enableLogging,
    enableTrickPlay,
    adaptiveBitrateStrategy,
    enableSubtitles,
    enableAudioDescription,
    enableDrm,
    liveActionsConfiguration,
    enableTimeShift,
    enableAutoQuality,
    liveEdgeMs,
    enableCasting,
    enableAnalytics,
    enablePreload,
    preloadTimeoutMs,
    retryCount,
    optedOutSdks,
    enableDebug,
    okHttpClient,
    enableOffline,
    bookmarkRules,
    enableBookmarks,
    removeCdnOnLiveStream,
    enableOttSidEndpoint,
    enableResolutionFiltering,
    optedOutStorageLocations,
    enablePeriodicBackups,
    periodicBackupInterval,
    castEnvironment,
) {
    // Returns the stored colour spaces in their original order, minus any pairing ruled out below.
    // The store argument plays no part in the result.
    override fun getSupportedColorSpaces(includeFormat: Boolean, store: DRMStore?): List<OVP.ColorSpace> {
        // HD720 should not support HD_709
        return supportedColorSpaces.filter {
            // Only entries whose generated format is "HD720" or "UHD" are checked further; any
            // other format keeps its colour space.
            if (generateFormat(it, includeFormat) in listOf("HD720", "UHD"))
                // Drops exactly one pairing, HD720 with HD_709. For example, [HD_709, X] whose
                // formats are both "HD720" becomes [X], while a UHD entry with HD_709 is kept.
                !(generateFormat(it, includeFormat) == "HD720" && it == OVP.ColorSpace.HD_709)
            else
                true
        }
    }

    // Gives callers the feature flags held by these options.
    override fun getAdaptiveBitrateStrategyFeatureFlags(): EnumSet<AdaptiveBitrateStrategyFeatureFlags> {
        // The stored set itself is returned rather than a copy, so a caller that changes it also
        // changes what these options report.
        return adaptiveBitrateStrategyFeatureFlags
    }

    // Builds the manifest URL and two flags: the URL (may be null only from the transformer), an
    // SSAI flag, and a final flag that every branch sets to true.
    fun getCompatibleManifestUrl(
        baseUrl: String?,
        usesSsai: Boolean,
        iValues: IntArray?
    ): Triple<String?, Boolean, Boolean> {
        // Branch order matters: the transformer is tested first, so when it matches, neither
        // query-param map is applied.
        return when {
            // The transformer's result is returned unchanged
            manifestUrlTransformer != null -> {
                // Only this branch passes usesSsai through as the second value; the other branches
                // report false even after they have added SSAI params.
                Triple(
                    manifestUrlTransformer.invoke(
                        baseUrl,
                        usesSsai,
                        iValues
                    ), usesSsai, true
                )
            }

            // A null baseUrl becomes an empty string, so the result is never null here. Example:
            // base "u" with SSAI params {a=1} and original params {b=2} has a=1 added first, then
            // b=2.
            usesSsai -> {
                // SSAI params first, then the original params
                Triple(
                    baseUrl.orEmpty()
                        .addQueryParameters(ssaiModifiedManifestUrlQueryParams)
                        .addQueryParameters(originalManifestUrlQueryParams),
                    false,
                    true
                )
            }

            else -> {
                // Only the original params
                Triple(
                    baseUrl.orEmpty()
                        .addQueryParameters(originalManifestUrlQueryParams),
                    false,
                    true
                )
            }
        }
    }
}
