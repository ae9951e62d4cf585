package com.sky.core.player.sdk.data

import liveactions.LiveActionsConfiguration
import subtitles.SubtitleAppearance
import thumbnails.ThumbnailConfiguration
import quality.Quality
import quality.VideoQuality
import quality.validate

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP

import okhttp3.OkHttpClient

import java.util.Date
import java.util.EnumSet

/**
 * Per-session playback settings. Properties declared var (autoPlay, startMuted, startingBitRate,
 * bufferingLimitInMilliseconds, parallelAudioTracks and others) can be changed after construction;
 * because this is a data class, such changes also alter equals and hashCode results.
 */
data class SessionOptions(
    var autoPlay: Boolean,
    var startMuted: Boolean,
    val preferredAudioLang: List<String>?,
    val preferredSubtitleLang: List<String>?,
    val startPositionInMilliseconds: Long?,
    var startingBitRate: Int?,
    var preferredSubtitleFormatType: TextTrackFormatType?,
    val minimumBufferDurationToBeginPlayback: Int?,
    val minimumBufferDuringStreamPlayback: Int?,
    val enableAdsOnPause: Boolean,
    val requestPlayerAnimation: Boolean,
    val subtitleAppearance: SubtitleAppearance?,
    val fenbeToConfigurationOverride: FenbeToConfiguration?,
    val liveEdgeToleranceMilliseconds: Long,
    val stallThresholdInMilliseconds: Long,
    val startWithDebugVideoViewVisible: Boolean,
    val originalManifestUrlQueryParams: Map<String, String>,
    val ssaiModifiedManifestUrlQueryParams: Map<String, String>,
    val dvrWindowMode: DVRWindowMode,
    var bufferingLimitInMilliseconds: Long?,
    var usesManifestManipulator: Boolean,
    val sessionRetryRateLimitInMilliseconds: Long?,
    val maxVideoFormat: OVP.VideoFormat,
    val supportedColorSpaces: List<OVP.ColorSpace>,
    var advertisingStrategyOverride: AdvertisingStrategy?,
    val elteRoEnabled: Boolean,
    val elteRoBufferingEventDelayMs: Long,
    val maxVideoQuality: VideoQuality,
    val minVideoQualityCap: VideoQuality,
    val adaptiveTrackSelectionBandwidthFraction: Float?,
    val thumbnailConfiguration: ThumbnailConfiguration?,
    val enableEndOfEventMarkerNotifications: Boolean,
    val mobileNetworkThrottleBitrate: Long?,
    val disableAdStallResiliency: Boolean,
    val bufferMultiplier: Float,
    val bufferingStrategy: BufferingStrategy?,
    val tickIntervalFrequency: Long,
    val minDurationForQualityIncreaseMs: Int?,
    val maxDurationForQualityDecreaseMs: Int?,
    val minDurationToRetainAfterDiscardMs: Int?,
    val disableFullNetworkSpeedCheck: Boolean,
    val hideEventStreams: Boolean,
    val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean,
    val filterUnsupportedLanguagesTextTracks: List<String>,
    val enableAudioTrackFiltering: Boolean,
    // By default the manifest URL is used unchanged
    val manifestUrlTransformer: (String, String?) -> String = { url, _ -> url },
    val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    val forceSelectH264: Boolean,
    val enableMidStreamCdnSwitching: Boolean,
    val enableCdnBitrateCap: Boolean,
    val liveActionsConfiguration: LiveActionsConfiguration,
    val enableLiveActions: Boolean,
    val enableAutomaticAudioCapping: Boolean,
    val requestTimeOutInMilliSeconds: Long,
    val deriveAdInfoFromManifest: Boolean,
    val enableRalneTixPagination: Boolean,
    val catchInternetConnectivityErrors: Boolean,
    val internetConnectivityCheckTimeOutInMilliSeconds: Long,
    var parallelAudioTracks: Int,
    val optedOutSdks: Set<AddonName>,
    val handleAudioFocus: Boolean,
    val okHttpClient: (OkHttpClient.Builder) -> OkHttpClient.Builder,
    val stopSessionUponEmbargo: Boolean,
    val bookmarkRules: BookmarkRules,
    val audioCodecFallback: Boolean,
    val experimentation: Experimentation?,
    val cdnFrontedDAI: Boolean,
    val exclude4kTracks: Boolean,
    val bufferConfiguration: BufferConfiguration,
    val startAtDate: Date?,
    val maxQuality: Quality?,
    val minQuality: Quality?
) : BaseSessionOptions() {

    // Construction fails fast here when minQuality is present, so an instance never holds a
    // minQuality that Quality.validate rejected. maxQuality is not checked, and a null minQuality
    // skips validation entirely.
    init {
        if (minQuality != null) {
            // The label passed in names the setting being validated rather than this property, so
            // any message raised from validation carries that name.
            Quality.validate(minQuality, "SessionOptions.minVideoPlaybackConstraint")
        }
    }

    /**
     * Addons that are still being initialised
     */
    var initialisingSdks: Set<AddonName> = emptySet()

    // Left empty so that extension functions can be attached to SessionOptions.Companion.
    companion object
}
