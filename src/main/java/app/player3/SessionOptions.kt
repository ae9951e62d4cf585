package app.player3

import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.BookmarkRule
import com.sky.core.player.sdk.common.CaptionType
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import ads.model.SsaiMode
import app.playback.quality.PlaybackConstraint
import app.playout.VideoColorSpace
import app.playout.VideoFormat2
import subtitles.SelectionSource
import java.util.Date
import java.util.EnumSet
import okhttp3.OkHttpClient

/**
 * Options you want to give to the player when creating the playback session.
 *
 * @property okHttpClient function transforming the [OkHttpClient]
 *
 */
@Suppress("Detekt.LongParameterList")
data class SessionOptions(
    open var autoPlay: Boolean = true,
    open var startMuted: Boolean = false,
    open val preferredAudioLang: List<String>? = null,
    open val preferredSubtitleLang: List<String>? = null,
    open val startPositionInMilliseconds: Long? = null,
    open val startingBitRate: Int? = null,
    open val preferredSubtitleFormatType: CaptionType? = CaptionType.HYBRID,
    open val enableAdsOnPause: Boolean = true,
    open val requestPlayerAnimation: Boolean = false,
    open val subtitleAppearance: SelectionSource? = null,
    open val fenbeToConfigurationOverride: FenbeToConfiguration? = null,
    open val liveEdgeToleranceMilliseconds: Long = 40000, // 40 seconds
    open val stallThresholdInMilliseconds: Long = 10000,
    open val startWithDebugVideoViewVisible: Boolean = false,
    open val originalManifestUrlQueryParams: Map<String, String> = emptyMap(),
    open val ssaiModifiedManifestUrlQueryParams: Map<String, String> = emptyMap(),
    open val dvrWindowMode: BookmarkRule = BookmarkRule.DEFAULT,
    open val bufferingLimitInMilliseconds: Long? = null,
    open val usesManifestManipulator: Boolean = false,
    open val sessionRetryRateLimitInMilliseconds: Long? = null,
    /**
     * Describes the maximum video format that playback is to be constrained to.
     *
     * [maxVideoFormat] will default to `UHD`.
     */
    open val maxVideoFormat: VideoFormat2 = VideoFormat2.UHD,
    /**
     * Representative list of color spaces that should be honored.
     *
     * [supportedColorSpaces] will default to `HDR10`, `DolbyVision` and `SDR`
     */
    open val supportedColorSpaces: List<VideoColorSpace> =
        listOf(VideoColorSpace.HDR10, VideoColorSpace.DolbyVision, VideoColorSpace.SDR),
    /**
     * Use this if you need to override the advertising strategy.
     */
    open val advertisingStrategyOverride: SsaiMode? = null,
    open val elteRoEnabled: Boolean = false,
    open val elteRoBufferingEventDelayMs: Long = 0L,
    /**
     * The maximum fraction of the available bandwidth used by adaptive track selection.
     */
    val adaptiveTrackSelectionBandwidthFraction: Float? = null,
    val thumbnailConfiguration: ThumbnailConfiguration? = ThumbnailConfiguration(),
    /** If set, notifications for end-of-event markers will be enabled */
    val enableEndOfEventMarkerNotifications: Boolean = true,
    /**
     * Target bitrate for mobile networks. The default is 3.1 Mbps.
     */
    val mobileNetworkThrottleBitrate: Long? = 3.1e6.toLong(),
    /** This option disables the ad stall resiliency mechanism. */
    val disableAdStallResiliency: Boolean = false,
    /** This option sets the buffer multiplier. */
    val bufferMultiplier: Float = 1.0F,
    val tickIntervalFrequency: Long = 42,
    /** This option sets the min Duration for Quality Increase in ms. */
    val minDurationForQualityIncreaseMs: Int? = null,
    /** This option sets the max Duration for Quality Decrease in ms. */
    val maxDurationForQualityDecreaseMs: Int? = null,
    /** This option disables the check on full network speed, while streaming. */
    val disableFullNetworkSpeedCheck: Boolean = false,
    val hideEventStreams: Boolean = true,
    val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean = false,
    /** This option is to blacklist any text tracks with these languages. */
    val filterUnsupportedLanguagesTextTracks: List<String> = emptyList(),
    val enableAudioTrackFiltering: Boolean = true,
    /** This option provides transformation to the Manifest URL. By default the URL is returned unchanged. */
    val manifestUrlTransformer: (String, String) -> String = { baseManifestUrl, _ -> baseManifestUrl },
    val adaptiveBitrateStrategy: AdaptiveBitrateStrategy = AdaptiveBitrateStrategy.HEURISTICS,
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateFlag> = EnumSet.of(AdaptiveBitrateFlag.DYNAMIC_BOOKMARK, AdaptiveBitrateFlag.DYNAMIC_LIVE_PLAYBACK_RATE, AdaptiveBitrateFlag.VOD_PLAYBACK_RATE),
    val forceSelectH264: Boolean = false,
    val enableMidStreamCdnSwitching: Boolean = false,
    val enableCdnBitrateCap: Boolean = false,
    val enableLiveActions: Boolean = false,
    val enableAutomaticAudioCapping: Boolean = true,
    open val requestTimeOutInMilliSeconds: Long = 10000,
    val deriveAdInfoFromManifest: Boolean = false,
    val enableRalneTixPagination: Boolean = false,
    val catchInternetConnectivityErrors: Boolean = true,
    val internetConnectivityCheckTimeOutInMilliSeconds: Long = 500,
    val parallelAudioTracks: Int = 1,
    val optedOutSdks: Set<AddonName> = emptySet(),
    val handleAudioFocus: Boolean = true,
    val okHttpClient: (OkHttpClient) -> OkHttpClient = { it },
    val stopSessionUponEmbargo: Boolean = false,
    val bookmarkRules: BookmarkRules = BookmarkRules(false),
    val audioCodecFallback: Boolean = false,
    val experimentation: Experimentation? = null,
    val cdnFrontedDAI: Boolean = false,
    val exclude4kTracks: Boolean = false,
    open val bufferConfiguration: BufferConfiguration = BufferConfiguration.BufferConfigurationBuilder().build(),
    open val startAtDate: Date? = null,
    val maxQuality: PlaybackConstraint? = null,
    val minQuality: PlaybackConstraint? = PlaybackConstraint.defaultConstraint(),
    val experimentalFeatures: EnumSet<ExperimentalFeature> = ExperimentalFeature.none(),
    /** When set, a prefetch of a Single Live Event pauses like any other playback type. */
    val prefetchSingleLiveEvents: Boolean = false,
) : ValueProvider() {

    // These body values are fixed for every instance and cannot be set through the constructor or
    // copy().
    val subtitlesOverride: Boolean? = null
    val offlineMode: Boolean = false
    val liveStreamMode: Boolean = false

    // Not a constructor parameter, so equals, hashCode, toString and copy ignore it. Two options
    // differing only in initialisingSdks compare equal. Only withOptedOutSdks assigns it from
    // outside the constructor path.
    var initialisingSdks: Set<AddonName> = emptySet()
        private set

    // Like initialisingSdks, outside the constructor (and so equality and copy); frame ads are
    // requested only when a caller sets it.
    var isFrameAdsEnabled: Boolean = false

    // A null override counts as having a strategy. Only an explicit SsaiMode.None makes this
    // false, so the default of null reports true.
    val hasAdvertisingStrategy: Boolean get() = advertisingStrategyOverride != SsaiMode.None

    // Null when the preference list is null or empty; otherwise the first entry wins, e.g.
    // listOf("en", "de") gives "en".
    val primaryAudioLang: String? get() = preferredAudioLang?.firstOrNull()
    val primarySubtitleLang: String? get() = preferredSubtitleLang?.firstOrNull()

    // Exposes the buffering limit to ValueProvider consumers; null means no limit was given.
    override fun resolveValue(): Long? = bufferingLimitInMilliseconds

    init {
        // Runs on every construction, including each copy(), so an invalid minQuality fails when
        // the options are built rather than later during playback. A null minQuality skips the
        // check; maxQuality is never validated here.
        minQuality?.let { PlaybackConstraint.validate(it, "SessionOptions.minVideoPlaybackConstraint") }
    }

    fun withOptedOutSdks(
        optedOutSdks: Set<AddonName>,
        initialisingSdks: Set<AddonName>,
    ): SessionOptions {
        // copy() rebuilds only constructor parameters, so initialisingSdks, a body property with a
        // private setter, would come back empty; it is set on the new instance after copying. The
        // receiver is left unchanged, so callers must use the returned options.
        return copy(optedOutSdks = optedOutSdks).also { copy ->
            copy.initialisingSdks = initialisingSdks
        }
    }

    companion object
}
