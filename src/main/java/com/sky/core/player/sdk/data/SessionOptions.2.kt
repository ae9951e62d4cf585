package com.sky.core.player.sdk.data

import liveactions.LiveActionsConfiguration

import network.EmitterBlock
import network.ManifestUrlTransformer

import subtitles.SubtitleAppearance

import thumbnails.ThumbnailConfiguration

import quality.VideoQuality
import quality.Quality

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP

import java.util.Date
import java.util.EnumSet

/**
 * Consumers should offer a configuration and query property which helps components in the lower
 * layers understand the configuration of this session; including modifications that which have
 * been applied.
 */
class SessionOptions(
    override var autoPlay: Boolean = false,
    override var startMuted: Boolean = false,

    override val preferredAudioLang: List<String>? = null,

    override val preferredSubtitleLang: List<String>? = null,

    override val startPositionInMilliseconds: Long? = null,

    override var startingBitRate: Int? = null,

    override var preferredSubtitleFormatType: TextTrackFormatType? = null,

    // TODO: create the validation for this
    override val minimumBufferDurationToBeginPlayback: Int? = null,

    // TODO: create the validation for this
    override val minimumBufferDuringStreamPlayback: Int? = null,

    override val enableAdsOnPause: Boolean = false,

    override val requestPlayerAnimation: Boolean = false,

    override val subtitleAppearance: SubtitleAppearance? = null,

    override val fenbeToConfigurationOverride: FenbeToConfiguration? = null,

    override val liveEdgeToleranceMilliseconds: Long,

    override val stallThresholdInMilliseconds: Long,

    override val startWithDebugVideoViewVisible: Boolean = false,

    override val originalManifestUrlQueryParams: Map<String, String> = mapOf(),

    override val ssaiModifiedManifestUrlQueryParams: Map<String, String> = mapOf(),

    override val dvrWindowMode: DVRWindowMode,

    override var bufferingLimitInMilliseconds: Long? = null,

    override var usesManifestManipulator: Boolean = false,

    override val sessionRetryRateLimitInMilliseconds: Long? = null,

    override val maxVideoFormat : OVP.VideoFormat,

    override val supportedColorSpaces: List<OVP.ColorSpace> = listOf(),

    override var advertisingStrategyOverride: AdvertisingStrategy? = null,

    override val elteRoEnabled: Boolean = false,

    override val elteRoBufferingEventDelayMs: Long,

    /**
     * Set Max Video Quality Depending on the capabilities of the stream
     */
    val maxVideoQuality: VideoQuality,

    /**
     * These options are used by the quality selector to enable skipping certain combinations of "Quality" selections
     * from the user.
     */
    val minVideoQualityCap: VideoQuality,

    private val adaptiveTrackSelectionBandwidthFraction: Float? = null,

    /* The Following are expressed as advanced settings */

    val thumbnailConfiguration: ThumbnailConfiguration? = null,

    val enableEndOfEventMarkerNotifications: Boolean = false,

    val mobileNetworkThrottleBitrate: Long? = null,

    /*
     * If true we disable our player stalling resiliency behaviour when we transition between
     * Ad Break playback and Content Playback.
     */
    val disableAdStallResiliency: Boolean = false,

    val bufferMultiplier: Float = 1.5F,

    val bufferingStrategy: BufferingStrategy? = null,

    val tickIntervalFrequency: Long,

    val minDurationForQualityIncreaseMs: Int? = null,
    val maxDurationForQualityDecreaseMs: Int? = null,
    val minDurationToRetainAfterDiscardMs: Int? = null,

    val disableFullNetworkSpeedCheck: Boolean = false,

    val hideEventStreams: Boolean = false,

    private val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean = true,

    val filterUnsupportedLanguagesTextTracks: List<String>,

    val enableAudioTrackFiltering: Boolean = true,

    val manifestUrlTransformer: ManifestUrlTransformer,

    private val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,

    private val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,

    val forceSelectH264: Boolean = false,

    val enableMidStreamCdnSwitching: Boolean = false,

    val enableCdnBitrateCap: Boolean = false,

    val liveActionsConfiguration: LiveActionsConfiguration,

    val enableLiveActions: Boolean = false,

    /* Automatic audio capping is a mechanism by which the SDK derives a suitable cap for the audio bitrate
     * given the VideoPlayer's current knowledge of the current video streaming capabilities.
     */
    val enableAutomaticAudioCapping: Boolean = true,

    override val requestTimeOutInMilliSeconds: Long,

    /*
     * Whether ad info is derived from the current manifest.
     */
    val deriveAdInfoFromManifest: Boolean = true,

    val enableRalneTixPagination: Boolean = false,

    val catchInternetConnectivityErrors: Boolean = true,

    val internetConnectivityCheckTimeOutInMilliSeconds: Long,

    var parallelAudioTracks: Int = 0,

    /**
     * If user has set properties for optedOutSdks, then the sdk should skip initialising those sdk addons
     */
    val optedOutSdks: Set<AddonName>,

    /**
     * If user has set properties for handleAudioFocus, then the sdk should handle audio focus
     */
    val handleAudioFocus: Boolean = true,

    /**
     * If user has set properties for okHttpClient, then the sdk should use that okHttpClient to make requests.
     */
    val okHttpClient: EmitterBlock,

    val stopSessionUponEmbargo: Boolean = false,

    val bookmarkRules: BookmarkRules,

    /**
     * If the API list is returning any audio codecs then if its mediacodec provider is overridden and in error state
     * then will return default audio codecs to make stream playable
     */
    private val audioCodecFallback: Boolean = false,

    val experimentation: Experimentation? = null,

    val cdnFrontedDAI: Boolean = false,

    val exclude4kTracks: Boolean = false,

    /**
     * Custom configuration provided in order to control buffering behaviour from the application level
     */
    override val bufferConfiguration: BufferConfiguration,

    /**
     * Allows setting a start date for a stream from the application.
     */
    override val startAtDate: Date? = null,

    /**
     * Allows forcing a max quality for a stream from the application.
     */
    val maxQuality: Quality? = null,

    /**
     * Allows forcing a min quality for a stream from the application.
     */
    val minQuality: Quality? = null
) : BaseSessionOptions() {

    // Only the first language in the preference list is exposed. A null list or an empty list both
    // yield null.
    val preferredAudioTrack: String? get() = preferredAudioLang?.firstOrNull()

    // Behaves like preferredAudioTrack: the head of the list, or null when the list is null or
    // empty.
    val preferredSubtitleTrack: String? get() = preferredSubtitleLang?.firstOrNull()

    /**
     * If user has set properties for initialisingSdks, then the sdk should initialise those sdk addons.
     */
    var initialisingSdks: Set<AddonName> = emptySet()

    // Builds the hash the same way java.util.Arrays.hashCode combines elements: start from the
    // first field, then for each later field multiply by 31 and add its hash. Changing the field
    // order changes every hash value, so anything that stores or compares these values across
    // builds would see different numbers.
    override fun hashCode(): Int {
        // Booleans hash to 1231 or 1237, the same constants java.lang.Boolean.hashCode uses, so
        // true and false stay distinct primes.
        var result = if (autoPlay) 1231 else 1237
        result = 31 * result + if (startMuted) 1231 else 1237
        // A null field hashes to 0, the same as a missing value, so null and an empty value can
        // collide while equality still tells them apart.
        result = 31 * result + (preferredAudioLang?.hashCode() ?: 0)
        result = 31 * result + (preferredSubtitleLang?.hashCode() ?: 0)
        result = 31 * result + (startPositionInMilliseconds?.hashCode() ?: 0)
        result = 31 * result + (startingBitRate?.hashCode() ?: 0)
        result = 31 * result + (preferredSubtitleFormatType?.hashCode() ?: 0)
        result = 31 * result + (minimumBufferDurationToBeginPlayback?.hashCode() ?: 0)
        result = 31 * result + (minimumBufferDuringStreamPlayback?.hashCode() ?: 0)
        result = 31 * result + if (enableAdsOnPause) 1231 else 1237
        result = 31 * result + if (requestPlayerAnimation) 1231 else 1237
        result = 31 * result + (subtitleAppearance?.hashCode() ?: 0)
        result = 31 * result + (fenbeToConfigurationOverride?.hashCode() ?: 0)
        // Longs fold their high 32 bits into the low 32 bits, matching java.lang.Long.hashCode.
        // For example, 5000L gives 5000 because its high word is 0.
        result = 31 * result + (liveEdgeToleranceMilliseconds xor (liveEdgeToleranceMilliseconds ushr 32)).toInt()
        result = 31 * result + (stallThresholdInMilliseconds xor (stallThresholdInMilliseconds ushr 32)).toInt()
        result = 31 * result + if (startWithDebugVideoViewVisible) 1231 else 1237
        result = 31 * result + originalManifestUrlQueryParams.hashCode()
        result = 31 * result + ssaiModifiedManifestUrlQueryParams.hashCode()
        result = 31 * result + dvrWindowMode.hashCode()
        result = 31 * result + (bufferingLimitInMilliseconds?.hashCode() ?: 0)
        result = 31 * result + if (usesManifestManipulator) 1231 else 1237
        result = 31 * result + (sessionRetryRateLimitInMilliseconds?.hashCode() ?: 0)
        result = 31 * result + maxVideoFormat.hashCode()
        result = 31 * result + supportedColorSpaces.hashCode()
        result = 31 * result + (advertisingStrategyOverride?.hashCode() ?: 0)
        result = 31 * result + if (elteRoEnabled) 1231 else 1237
        result = 31 * result + (elteRoBufferingEventDelayMs xor (elteRoBufferingEventDelayMs ushr 32)).toInt()
        result = 31 * result + maxVideoQuality.hashCode()
        result = 31 * result + minVideoQualityCap.hashCode()
        result = 31 * result + (adaptiveTrackSelectionBandwidthFraction?.hashCode() ?: 0)
        result = 31 * result + (thumbnailConfiguration?.hashCode() ?: 0)
        result = 31 * result + (if (enableEndOfEventMarkerNotifications) 1231 else 1237)
        result = 31 * result + (mobileNetworkThrottleBitrate?.hashCode() ?: 0)
        result = 31 * result + (if (disableAdStallResiliency) 1231 else 1237)
        // Float hashes from its raw IEEE bits, so 1.5F contributes 0x3FC00000. 0.0F and -0.0F hash
        // differently, and every NaN with the same bits hashes the same.
        result = 31 * result + bufferMultiplier.toBits()
        result = 31 * result + (bufferingStrategy?.hashCode() ?: 0)
        result = 31 * result + (tickIntervalFrequency xor (tickIntervalFrequency ushr 32)).toInt()
        // Nullable Int fields add their value directly, with null counted as 0. An explicit 0 and
        // an unset value therefore hash the same.
        result = 31 * result + (minDurationForQualityIncreaseMs ?: 0)
        result = 31 * result + (maxDurationForQualityDecreaseMs ?: 0)
        result = 31 * result + (minDurationToRetainAfterDiscardMs ?: 0)
        result = 31 * result + (if (disableFullNetworkSpeedCheck) 1231 else 1237)
        result = 31 * result + (if (hideEventStreams) 1231 else 1237)
        result = 31 * result + (if (apply4k60fpsOutOfMemoryTracksWorkaround) 1231 else 1237)
        result = 31 * result + filterUnsupportedLanguagesTextTracks.hashCode()
        result = 31 * result + (if (enableAudioTrackFiltering) 1231 else 1237)
        // Function and object fields such as the transformer and okHttpClient fall back to their
        // own hashCode, which is usually identity-based. Two sessions built with separate but
        // equivalent lambdas will hash differently.
        result = 31 * result + manifestUrlTransformer.hashCode()
        result = 31 * result + adaptiveBitrateStrategy.hashCode()
        result = 31 * result + adaptiveBitrateStrategyFeatureFlags.hashCode()
        result = 31 * result + (if (forceSelectH264) 1231 else 1237)
        result = 31 * result + (if (enableMidStreamCdnSwitching) 1231 else 1237)
        result = 31 * result + (if (enableCdnBitrateCap) 1231 else 1237)
        result = 31 * result + (liveActionsConfiguration.hashCode())
        result = 31 * result + (if (enableLiveActions) 1231 else 1237)
        result = 31 * result + (if (enableAutomaticAudioCapping) 1231 else 1237)
        result = 31 * result + (requestTimeOutInMilliSeconds xor (requestTimeOutInMilliSeconds ushr 32)).toInt()
        result = 31 * result + (if (deriveAdInfoFromManifest) 1231 else 1237)
        result = 31 * result + (if (enableRalneTixPagination) 1231 else 1237)
        result = 31 * result + (if (catchInternetConnectivityErrors) 1231 else 1237)
        result = 31 * result + (internetConnectivityCheckTimeOutInMilliSeconds xor (internetConnectivityCheckTimeOutInMilliSeconds ushr 32)).toInt()
        // parallelAudioTracks is a var, so mutating it after the options are placed in a
        // hash-based collection changes the hash and makes the entry unreachable. The same applies
        // to every other var field mixed in here.
        result = 31 * result + parallelAudioTracks
        result = 31 * result + optedOutSdks.hashCode()
        result = 31 * result + (if (handleAudioFocus) 1231 else 1237)
        result = 31 * result + okHttpClient.hashCode()
        result = 31 * result + (if (stopSessionUponEmbargo) 1231 else 1237)
        result = 31 * result + bookmarkRules.hashCode()
        result = 31 * result + (if (audioCodecFallback) 1231 else 1237)
        result = 31 * result + (experimentation?.hashCode() ?: 0)
        result = 31 * result + (if (cdnFrontedDAI) 1231 else 1237)
        result = 31 * result + (if (exclude4kTracks) 1231 else 1237)
        result = 31 * result + bufferConfiguration.hashCode()
        // Date hashes from its millisecond value, so two dates at the same instant hash equally.
        result = 31 * result + (startAtDate?.hashCode() ?: 0)
        result = 31 * result + (maxQuality?.hashCode() ?: 0)
        // initialisingSdks is not mixed in, so two sessions that differ only in that set get the
        // same hash. Base-class state is not included either, since super.hashCode is never
        // called.
        result = 31 * result + (minQuality?.hashCode() ?: 0)
        return result
    }

}
