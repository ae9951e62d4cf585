package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import liveactions.LiveActionsConfiguration
import manifest.ManifestUrlTransformer
import quality.VideoQuality
import subtitles.SubtitleAppearance
import thumbnails.ThumbnailConfiguration
import java.util.EnumSet

/**
 * A data object that represents the session options for the player.
 *
 * @property originalManifestUrlQueryParams Represents the query params that will be added to the original
 * manifest URL.
 * @property ssaiModifiedManifestUrlQueryParams Represents the query params that will be added to the
 * SSAI modified manifest URL.
 * @property maxVideoFormat Only video tracks up to and including the specified format are considered playable.
 * @property supportedColorSpaces Color spaces of the video tracks that are considered playable.
 * @property maxVideoQuality Maximum video quality allowed for video tracks.
 * @property playoutDaysWindow Day window used to filter the timeline. 0 = no filtering.
 * @property optedOutSdks Addons that are opted out for this session.
 */
data class SessionOptions @JvmOverloads constructor(
    val appDisplaysErrorDialogs: Boolean,
    val appErrorDialogsWithIntent: Boolean,
    val preferredAudioLanguages: List<String>?,
    val preferredTextLanguages: List<String>?,
    val startPositionMs: Long?,
    val remoteLogLevel: Int?,
    val subtitleFormatType: TextTrackFormatType?,
    val maxVideoHeight: Int?,
    val maxVideoWidth: Int?,
    val errorLogEnabled: Boolean,
    val showTimeFromStartOfChunk: Boolean,
    val subtitleAppearance: SubtitleAppearance?,
    val fenbeToConfig: FenbeToConfiguration?,
    val responseTimeoutDuration: Long,
    val initialManifestLoadTimeoutDuration: Long,
    val dashUseScte35EventStream: Boolean,
    val originalManifestUrlQueryParams: Map<String, String>,
    val ssaiModifiedManifestUrlQueryParams: Map<String, String>,
    val dvrWindowMode: DVRWindowMode,
    val instantaneousBitrateEstimation: Long?,
    val instantaneousBitrateThreshold: Boolean,
    val maxAllVideoTracks: Long?,
    val maxVideoFormat: OVP.VideoFormat,
    val supportedColorSpaces: List<OVP.ColorSpace>,
    val advertisingStrategy: AdvertisingStrategy?,
    val offlineHeartbeatEnabled: Boolean,
    val offlineHeartbeatPeriodMs: Long,
    val maxVideoQuality: VideoQuality,
    val minVideoQualityCap: VideoQuality,
    val playbackRate: Float?,
    val thumbnailConfiguration: ThumbnailConfiguration?,
    val narrationEnabled: Boolean,
    val streamEndTail: Long?,
    val bandwidthEstimatorReset: Boolean,
    val bandwidthEstimatorMaxWeightMs: Float,
    val bufferingStrategy: BufferingStrategy?,
    val bufferForPlaybackMs: Long,
    val maxAlternateAudioLanguages: Int?,
    val maxTotalAudioCodecs: Int?,
    val maxSurroundAudioCodecs: Int?,
    val textTrackAutoSelectionDisableFlag: Boolean,
    val minVideoQualityLevelBitrate: Boolean,
    val manifestUrlQueryParamsEnabled: Boolean,
    val filterUnsupportedLanguagesTextTracks: List<String>,
    val ignoreSurroundEncoding: Boolean,
    val manifestUrlTransformer: ManifestUrlTransformer,
    val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    val activeMediaVariantFeatureEnabled: Boolean,
    val showImpactEnabled: Boolean,
    val thumbnailsEnabled: Boolean,
    val liveActionsConfiguration: LiveActionsConfiguration,
    val resolutionReportActive: Boolean,
    val remotelyPauseLiveStreamEnabled: Boolean,
    val remotelyPausedLiveContentPlayoutDelayMs: Long,
    val trickPlayEnabled: Boolean,
    // Trailing options are optional; Java callers get one constructor overload per omitted option.
    val clockDriftDetection: Boolean = false,
    val isTypePreloadEnabled: Boolean = false,
    val minBuffer: Long = 0L,
    val playoutDaysWindow: Int = 0,
    val optedOutSdks: Set<AddonName> = emptySet(),
    val setBingeWatch: Boolean = false,
    val initialisationVideoFormat: OVP.VideoFormat? = null,
    val lowLatencyEnabled: Boolean = false,
    val seekConfiguration: SeekConfiguration = SeekConfiguration(),
    val cdnFailoverEnabled: Boolean = false,
    val preferredCdnName: String? = null,
    val adaptiveTrackSelectionEnabled: Boolean = false,
    val debugOverlayEnabled: Boolean = false,
    val customQueryParameters: Map<String, String>? = null,
    val sessionTag: String? = null,
    val contentId: String? = null,
    val playbackMetadata: Map<String, String>? = null,
) : BaseSessionOptions()
