package com.sky.core.player.sdk.data

import manifest.ManifestUrlTransformer
import subtitles.SubtitleAppearance
import thumbnail.ThumbnailConfiguration
import quality.VideoQuality
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import java.util.EnumSet

data class SessionOptions @JvmOverloads constructor(
    val autoPlay: Boolean = true,
    val muted: Boolean = false,
    val audioLanguages: List<String>? = null,
    val subtitleLanguages: List<String>? = null,
    val startPosition: Long? = null,
    val initialBitrate: Int? = null,
    val textTrackFormatType: TextTrackFormatType? = null,
    val minBitrate: Int? = null,
    val maxBitrate: Int? = null,
    val keepScreenOn: Boolean = true,
    val allowBackground: Boolean = false,
    val subtitleAppearance: SubtitleAppearance? = null,
    val fenbeToConfiguration: FenbeToConfiguration? = null,
    val bufferDurationMs: Long = 10_000L,
    val liveEdgeOffsetMs: Long = 10_000L,
    val enableDvr: Boolean = true,
    val originalManifestUrlQueryParams: Map<String, String> = mapOf(),
    val ssaiModifiedManifestUrlQueryParams: Map<String, String> = mapOf(),
    val dvrWindowMode: DVRWindowMode = DVRWindowMode.FULL,
    val dvrWindowLength: Long? = null,
    val isLowLatency: Boolean = false,
    val liveTimeshiftDuration: Long? = null,
    val maxVideoFormat: OVP.VideoFormat = OVP.VideoFormat.DEFAULT,
    val supportedColorSpaces: List<OVP.ColorSpace> = listOf(OVP.ColorSpace.DEFAULT),
    val advertisingStrategy: AdvertisingStrategy? = null,
    val enableSsai: Boolean = true,
    val ssaiTimeoutMs: Long = 10_000L,
    val maxVideoQuality: VideoQuality = VideoQuality.AUTO,
    val minVideoQualityCap: VideoQuality = VideoQuality.AUTO,
    val playbackRate: Float? = null,
    val thumbnailConfiguration: ThumbnailConfiguration? = null,
    val enableThumbnails: Boolean = true,
    val minBufferMs: Long?,
    val enableAdaptiveBitrate: Boolean = true,
    val seekIncrement: Float = 10.0f,
    val bufferingStrategy: BufferingStrategy? = null,
    val retryIntervalMs: Long = 1_000L,
    val maxRetries: Int? = null,
    val connectionTimeout: Int? = null,
    val readTimeout: Int? = null,
    val enableDrm: Boolean = true,
    val enableCasting: Boolean = true,
    val enableLogging: Boolean = true,
    val filterUnsupportedLanguagesTextTracks: List<String> = emptyList(),
    val enableTextTrackFilter: Boolean = false,
    val manifestUrlTransformer: ManifestUrlTransformer = ManifestUrlTransformer.define { _ -> },
    val adaptiveBitrateStrategy: AdaptiveBitrateStrategy = AdaptiveBitrateStrategy.Default,
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags> = EnumSet.of(AdaptiveBitrateStrategyFeatureFlags.THROTTLE_PERIOD),
    val isExperimental: Boolean = false
) : BaseSessionOptions()
