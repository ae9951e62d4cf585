package com.sky.core.player.sdk.data

import liveactions.LiveActionsConfiguration
import manifest.ManifestUrlTransformer
import subtitles.SubtitleAppearance
import thumbnails.ThumbnailConfiguration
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

/**
 * Provides contextual information regarding a playback session.
 * Contains optional parameters that can be set to change playback settings that will be used during playback.
 *
 * @param restartOnDeviceWake Whether to recover playback on device wake.
 * @param continueToPlayInBackground Whether to continue playback when the app enters background state.
 * @param preferredAudioGroups Preferred audio group ids (or audio languages) to select before playback.
 */

data class SessionOptions @JvmOverloads constructor(
    val restartOnDeviceWake: Boolean = false,
    val continueToPlayInBackground: Boolean = false,
    val preferredAudioGroups: List<String>? = null,
    val preferredSubtitleGroups: List<String>? = null,
    val liveOffset: Long? = null,
    val dvrWindowLength: Int? = null,
    val textTrackFormatType: TextTrackFormatType? = null,
    val maxRetryCount: Int? = null,
    val minRetryDelayMilliseconds: Int? = null,
    val continueAdBreaksOnSeek: Boolean = false,
    val continueAdBreaksOnUnderrun: Boolean = false,
    val subtitleAppearance: SubtitleAppearance? = null,
    val subtitleConfigurationRetriever: FenbeToConfiguration? = null,
    val initialMaxVideoBitrate: Long = 0L,
    val guidanceOkRateRequirement: Long = 0L,
    val classicGuidance: Boolean = false,
    val originalManifestUrlQueryParams: Map<String, String> = emptyMap(),
    val ssaiModifiedManifestUrlQueryParams: Map<String, String> = emptyMap(),
    val dvrWindowMode: DVRWindowMode,
    val liveTargetOffsets: Long? = null,
    val osmpControllerEnabled: Boolean = false,
    val minOffsetFromLiveEdge: Long? = null,
    val maxVideoFormat: OVP.VideoFormat,
    val supportedColorSpaces: List<OVP.ColorSpace> = emptyList(),
    val advertisingStrategy: AdvertisingStrategy? = null,
    val forceIPv4: Boolean = false,
    val enableDetailRetriesStatistics: Long = 0L,
    val maxVideoQuality: VideoQuality,
    val minVideoQualityCap: VideoQuality,
    val initialLiveOffset: Float? = null,
    val thumbnailConfiguration: ThumbnailConfiguration? = null,
    val enableThumbnailPreviewManifestFetch: Boolean = false,
    val thumbnailPreviewManifestRequestMaxRetries: Long? = null,
    val enableErrorConfigurationHandling:Boolean = false,
    val maxPlaybackBitrateOverride:Float = 0f,
    val buffering: BufferingStrategy? = null,
    val liveGoalOffsetPositionMillis:Long = 0L,
    val publicIpFallbackConfiguration: Int? = null,
    val initialMinVideoBitrate:Int? = null,
    val blockOnSurfaceDeallocation:Int? = null,
    val swapToSSAIManifestAfterAds:Boolean = false,
    val seekFrequencyMillis:Boolean = false,
    val enableDetailAdaptiveBitrateStatistics:Boolean = false,
    val filterUnsupportedLanguagesTextTracks: List<String> = emptyList(),
    val enableLowFrequencyDrmStatistics: Boolean = false,
    val manifestUrlTransformer: ManifestUrlTransformer = ManifestUrlTransformer.empty(),
    val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    val keepSkippedSegments: Boolean = false,
    val detail: Boolean = false,
    val enableCleansingAPolicyHeader:Boolean = false,
    val liveActionsConfiguration: LiveActionsConfiguration = LiveActionsConfiguration(),
    val useLogicalResolutionForThumbnails:Boolean = false,
    val useAirplayStatistics:Boolean = false,
    val minimumDRMBufferMilliseconds:Long = 0L,
    val hdr10TransferFunction:OVP.HDR10TransferFunction? = null,
    val surroundSoundOverride:Boolean = false,
    val referenceClientId: String? = null,
    val liveGoalOffsetPositionEdgeFactor:Float? = null,
    val contentRating: String = "",
    val useCustomSidecarSubtitles:Boolean = false,
    val forceSubtitlesOn: Boolean = false,
    val kidsModeGroup:String? = null
) : BaseSessionOptions()
