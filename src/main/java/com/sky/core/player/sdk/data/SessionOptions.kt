/*
 * Holds the settings for one playback session as a data class whose constructor parameters all
 * have defaults, so a caller passes only what it wants to change. Many properties override members
 * of BaseSessionOptions, and a few are var so they can be changed after construction. The derived
 * advertisingEnabled reads advertisingStrategyOverride on every access, so it follows later
 * changes to that var. The four flags declared in the class body sit outside the primary
 * constructor, so equals, hashCode, toString, copy and the componentN functions ignore them.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.liveactions.LiveActionsConfiguration
import subtitles.SubtitleAppearance
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import quality.Quality
import quality.VideoQuality
import quality.VideoTrackQuality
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

data class SessionOptions @JvmOverloads constructor(
    override var autoPlay: Boolean = false,
    override var startMuted: Boolean = false,
    override val preferredAudioLang: List<String>? = null,
    override val preferredSubtitleLang: List<String>? = null,
    override val startPositionInMilliseconds: Long? = null,
    override var startingBitRate: Int? = null,
    override var preferredSubtitleFormatType: TextTrackFormatType? = null,
    override val minimumBufferDurationToBeginPlayback: Int? = null,
    override val minimumBufferDuringStreamPlayback: Int? = null,
    override val enableAdsOnPause: Boolean = false,
    override val requestPlayerAnimation: Boolean = false,
    override val subtitleAppearance: SubtitleAppearance? = null,
    override val fenbeToConfigurationOverride: FenbeToConfiguration? = null,
    override val liveEdgeToleranceMilliseconds: Long = -1,
    override val stallThresholdInMilliseconds: Long = -1,
    override val startWithDebugVideoViewVisible: Boolean = false,
    override val originalManifestUrlQueryParams: Map<String, String> = emptyMap(),
    override val ssaiModifiedManifestUrlQueryParams: Map<String, String> = emptyMap(),
    override val dvrWindowMode: DVRWindowMode = DVRWindowMode.DEFAULT,
    override var bufferingLimitInMilliseconds: Long? = null,
    override var usesManifestManipulator: Boolean = false,
    override val sessionRetryRateLimitInMilliseconds: Long? = null,
    override val maxVideoFormat: OVP.VideoFormat = OVP.VideoFormat.SDR,
    override val supportedColorSpaces: List<OVP.ColorSpace> = listOf(OVP.ColorSpace.SDR),
    override var advertisingStrategyOverride: AdvertisingStrategy? = null,
    override val elteRoEnabled: Boolean = false,
    override val elteRoBufferingEventDelayMs: Long = 1000L,
    public val maxVideoQuality: VideoQuality = VideoQuality.Track(VideoTrackQuality.UHD),
    public val minVideoQualityCap: VideoQuality = VideoQuality.Track(VideoTrackQuality.HD),
    public val adaptiveTrackSelectionBandwidthFraction: Float? = null,
    public val thumbnailConfiguration: ThumbnailConfiguration? = null,
    public val enableEndOfEventMarkerNotifications: Boolean = false,
    public val mobileNetworkThrottleBitrate: Long? = null,
    public val disableAdStallResiliency: Boolean = false,
    public val bufferMultiplier: Float = 1.0f,
    public val bufferingStrategy: BufferingStrategy? = null,
    public val tickIntervalFrequency: Long = -1,
    public val minDurationForQualityIncreaseMs: Int? = null,
    public val maxDurationForQualityDecreaseMs: Int? = null,
    public val minDurationToRetainAfterDiscardMs: Int? = null,
    public val disableFullNetworkSpeedCheck: Boolean = false,
    public val hideEventStreams: Boolean = false,
    public val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean = false,
    public val filterUnsupportedLanguagesTextTracks: List<String> = listOf(),
    public val enableAudioTrackFiltering: Boolean = true,
    /** URL transform to apply to any manifest */
    public val manifestUrlTransformer: (String, String) -> String = { url, _ -> url },
    public val adaptiveBitrateStrategy: AdaptiveBitrateStrategy = AdaptiveBitrateStrategy.DEFAULT,
    /** @see AdaptiveBitrateStrategyFeatureFlags */
    public val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags> = AdaptiveBitrateStrategyFeatureFlags.all(),
    /** Force preferring H264 encoded streams */
    public val forceSelectH264: Boolean = false,
    public val enableMidStreamCdnSwitching: Boolean = false,
    public val enableCdnBitrateCap: Boolean = false,
    /** Configure Live Actions */
    public val liveActionsConfiguration: LiveActionsConfiguration = LiveActionsConfiguration(),
    /** Enable Live Actions */
    public val enableLiveActions: Boolean = false,
    /** Enables automatic capping of audio tracks */
    public val enableAutomaticAudioCapping: Boolean = false,
    /** Custom request timeout */
    override val requestTimeOutInMilliSeconds: Long = -1,
    public val deriveAdInfoFromManifest: Boolean = false,
    /** Enable RalneTix Pagination */
    public val enableRalneTixPagination: Boolean = false,
    /** Enables recovery from internet connectivity errors */
    public val catchInternetConnectivityErrors: Boolean = false,
    /** Timeout of the internet connectivity check */
    public val internetConnectivityCheckTimeOutInMilliSeconds: Long = -1L,
    /** Maximum number of parallel audio tracks that can be downloaded */
    public var parallelAudioTracks: Int = 3,
    /** Override to not enable specific addons in the Session */
    public val optedOutSdks: Set<AddonName> = emptySet(),
    /** Handle Audio Focus for the Session */
    public val handleAudioFocus: Boolean = false,
    /** Configuration of OkHttpClient */
    public val okHttpClient: (OkHttpClient.Builder) -> OkHttpClient.Builder = { it },
    /** Should the session stop upon embargo */
    public val stopSessionUponEmbargo: Boolean = false,
    public val bookmarkRules: BookmarkRules = BookmarkRules(false),
    public val audioCodecFallback: Boolean = false,
    /** Enables player experimentation to tune [AdaptiveBitrateStrategy.ORCHESTRATOR] ABR */
    public val experimentation: Experimentation? = null,
    /** Enables CDN fronting for DAI ad downloads */
    public val cdnFrontedDAI: Boolean = false,
    /** Exclude 4K tracks from the select tracks */
    public val exclude4kTracks: Boolean = false,
    /** Configure buffer behaviour */
    override val bufferConfiguration: BufferConfiguration = BufferConfiguration.Builder().build(),
    override val startAtDate: Date? = null,
    public val maxQuality: Quality? = null,
    public val minQuality: Quality? = null,
    /** Experimental features the session opts in to */
    public val experimentalFeatures: EnumSet<ExperimentalFeature> = ExperimentalFeature.none(),
    /** Length of the live DVR window in milliseconds; null leaves the stream's own window */
    public val dvrWindowMs: Long? = null
) : BaseSessionOptions() {
    // Uses reference inequality, so the result is false only when the override is that exact
    // AdvertisingStrategy.None instance. With the default null override the result is true, so
    // advertising counts as enabled unless a caller opts out. Since advertisingStrategyOverride is
    // a var, assigning None after construction turns this result to false on the next read.
    public val advertisingEnabled: Boolean
        get() = advertisingStrategyOverride !== AdvertisingStrategy.None

    // Lets Java code read the constant as a static field, SessionOptions.STARTING_BITRATE, without
    // going through the Companion.
    public companion object {
        /**
         * As a const val, this value is inlined into each caller at compile time, so code compiled
         * against an older value keeps that value until it is rebuilt.
         */
        public const val STARTING_BITRATE = 700_000
    }

    // This and the three properties below are set after construction. A copy() call produces an
    // instance with these back at their declared defaults, and equals does not look at them.
    public var isFrameAdsEnabled: Boolean = false
    // Defaults to false and, like isFrameAdsEnabled, does not survive copy() and is not compared
    // by equals.
    public var isPrefetch: Boolean = false
    // A nullable Boolean, so null stays distinct from false and means that no value has been
    // assigned yet.
    public var isVariantCapable: Boolean? = null
    // Null and an empty set are different states here: null means nothing has been assigned, while
    // an empty set is an explicit value.
    public var initialisingSdks: Set<AddonName>? = null
}
