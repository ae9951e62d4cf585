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
 * Holds every per-session playback setting and compares by value across all of them. Each
 * constructor parameter is also read in equals and toString, so a new field has to be added in all
 * three places or two instances differing only in that field will compare equal and print alike.
 */
class SessionOptions(
    private var autoPlay: Boolean,
    private var startMuted: Boolean,
    private val preferredAudioLang: List<String>,
    private val preferredSubtitleLang: List<String>,
    private val startPositionInMilliseconds: Long?,
    private var startingBitRate: Int?,
    private var preferredSubtitleFormatType: TextTrackFormatType?,
    private val minimumBufferDurationToBeginPlayback: Int?,
    private val minimumBufferDuringStreamPlayback: Int?,
    private val enableAdsOnPause: Boolean,
    private val requestPlayerAnimation: Boolean,
    private val subtitleAppearance: SubtitleAppearance?,
    private val fenbeToConfigurationOverride: FenbeToConfiguration?,
    private val liveEdgeToleranceMilliseconds: Long,
    private val stallThresholdInMilliseconds: Long,
    private val startWithDebugVideoViewVisible: Boolean,
    private val originalManifestUrlQueryParams: Map<String, String>,
    private val ssaiModifiedManifestUrlQueryParams: Map<String, String>,
    private val dvrWindowMode: DVRWindowMode,
    private var bufferingLimitInMilliseconds: Long?,
    private var usesManifestManipulator: Boolean,
    private val sessionRetryRateLimitInMilliseconds: Long?,
    private val maxVideoFormat: OVP.VideoFormat,
    private val supportedColorSpaces: List<OVP.ColorSpace>,
    private var advertisingStrategyOverride: AdvertisingStrategy?,
    private val elteRoEnabled: Boolean,
    private val elteRoBufferingEventDelayMs: Long,
    private val maxVideoQuality: VideoQuality?,
    private val minVideoQualityCap: VideoQuality?,
    private val adaptiveTrackSelectionBandwidthFraction: Float?,
    private val thumbnailConfiguration: ThumbnailConfiguration?,
    private val enableEndOfEventMarkerNotifications: Boolean,
    private val mobileNetworkThrottleBitrate: Long?,
    private val disableAdStallResiliency: Boolean,
    private val bufferMultiplier: Float,
    private val bufferingStrategy: BufferingStrategy,
    private val tickIntervalFrequency: Long,
    private val minDurationForQualityIncreaseMs: Int?,
    private val maxDurationForQualityDecreaseMs: Int?,
    private val minDurationToRetainAfterDiscardMs: Int?,
    private val disableFullNetworkSpeedCheck: Boolean,
    private val hideEventStreams: Boolean,
    private val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean,
    private val filterUnsupportedLanguagesTextTracks: List<String>,
    private val enableAudioTrackFiltering: Boolean,
    private val manifestUrlTransformer: ManifestUrlTransformer?,
    private val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    private val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    private val forceSelectH264: Boolean,
    private val enableMidStreamCdnSwitching: Boolean,
    private val enableCdnBitrateCap: Boolean,
    private val liveActionsConfiguration: LiveActionsConfiguration?,
    private val enableLiveActions: Boolean,
    private val enableAutomaticAudioCapping: Boolean,
    private val requestTimeOutInMilliSeconds: Long,
    private val deriveAdInfoFromManifest: Boolean,
    private val enableRalneTixPagination: Boolean,
    private val catchInternetConnectivityErrors: Boolean,
    private val internetConnectivityCheckTimeOutInMilliSeconds: Long,
    private var parallelAudioTracks: Int,
    private val optedOutSdks: Set<AddonName>,
    private val handleAudioFocus: Boolean,
    private val okHttpClient: EmitterBlock?,
    private val stopSessionUponEmbargo: Boolean,
    private val bookmarkRules: BookmarkRules?,
    private val audioCodecFallback: Boolean,
    private val experimentation: Experimentation?,
    private val cdnFrontedDAI: Boolean,
    private val exclude4kTracks: Boolean,
    private val bufferConfiguration: BufferConfiguration?,
    private val startAtDate: Date?,
    private val maxQuality: Quality?,
    private val minQuality: Quality?
): BaseSessionOptions() {

    // Two instances are equal only when every field matches. The checks run in the same order as
    // the constructor parameters and return at the first mismatch, so the order affects only
    // speed, not the result.
    override fun equals(other: Any?): Boolean {
        // An instance always equals itself. This check returns before any field is read.
        if (this === other) return true
        // The `is` check accepts subclasses too. Anything that is not a SessionOptions, including
        // null, is never equal.
        if (other !is SessionOptions) return false

        // The var fields are compared by their values at the time of the call. If one changes
        // after construction, the result of equals can change with it.
        if (autoPlay != other.autoPlay) return false
        if (startMuted != other.startMuted) return false
        // The language lists are compared element by element in order, so the same languages in a
        // different order count as different preferences.
        if (preferredAudioLang != other.preferredAudioLang) return false
        if (preferredSubtitleLang != other.preferredSubtitleLang) return false
        // Nullable fields compare null as equal only to null, so an unset start position differs
        // from an explicit zero.
        if (startPositionInMilliseconds != other.startPositionInMilliseconds) return false
        if (startingBitRate != other.startingBitRate) return false
        if (preferredSubtitleFormatType != other.preferredSubtitleFormatType) return false
        if (minimumBufferDurationToBeginPlayback != other.minimumBufferDurationToBeginPlayback) return false
        if (minimumBufferDuringStreamPlayback != other.minimumBufferDuringStreamPlayback) return false
        if (enableAdsOnPause != other.enableAdsOnPause) return false
        if (requestPlayerAnimation != other.requestPlayerAnimation) return false
        if (subtitleAppearance != other.subtitleAppearance) return false
        if (fenbeToConfigurationOverride != other.fenbeToConfigurationOverride) return false
        if (liveEdgeToleranceMilliseconds != other.liveEdgeToleranceMilliseconds) return false
        if (stallThresholdInMilliseconds != other.stallThresholdInMilliseconds) return false
        if (startWithDebugVideoViewVisible != other.startWithDebugVideoViewVisible) return false
        // The query parameter maps are compared by entries, so insertion order does not matter
        // here, unlike the lists.
        if (originalManifestUrlQueryParams != other.originalManifestUrlQueryParams) return false
        if (ssaiModifiedManifestUrlQueryParams != other.ssaiModifiedManifestUrlQueryParams) return false
        if (dvrWindowMode != other.dvrWindowMode) return false
        if (bufferingLimitInMilliseconds != other.bufferingLimitInMilliseconds) return false
        if (usesManifestManipulator != other.usesManifestManipulator) return false
        if (sessionRetryRateLimitInMilliseconds != other.sessionRetryRateLimitInMilliseconds) return false
        if (maxVideoFormat != other.maxVideoFormat) return false
        if (supportedColorSpaces != other.supportedColorSpaces) return false
        if (advertisingStrategyOverride != other.advertisingStrategyOverride) return false
        if (elteRoEnabled != other.elteRoEnabled) return false
        if (elteRoBufferingEventDelayMs != other.elteRoBufferingEventDelayMs) return false
        if (maxVideoQuality != other.maxVideoQuality) return false
        if (minVideoQualityCap != other.minVideoQualityCap) return false
        // This nullable Float is compared through boxed equals, which treats NaN as equal to NaN
        // and 0.0 as different from -0.0.
        if (adaptiveTrackSelectionBandwidthFraction != other.adaptiveTrackSelectionBandwidthFraction) return false
        if (thumbnailConfiguration != other.thumbnailConfiguration) return false
        if (enableEndOfEventMarkerNotifications != other.enableEndOfEventMarkerNotifications) return false
        if (mobileNetworkThrottleBitrate != other.mobileNetworkThrottleBitrate) return false
        if (disableAdStallResiliency != other.disableAdStallResiliency) return false
        // compareTo is used instead of == so that this Float follows the same rules as the boxed
        // field above. A plain == on Float would make NaN unequal to itself, breaking reflexivity,
        // and would make 0.0 equal to -0.0. For example, 0.0f.compareTo(-0.0f) is 1, so two
        // instances with those multipliers are not equal.
        if (bufferMultiplier.compareTo(other.bufferMultiplier) != 0) return false
        if (bufferingStrategy != other.bufferingStrategy) return false
        if (tickIntervalFrequency != other.tickIntervalFrequency) return false
        if (minDurationForQualityIncreaseMs != other.minDurationForQualityIncreaseMs) return false
        if (maxDurationForQualityDecreaseMs != other.maxDurationForQualityDecreaseMs) return false
        if (minDurationToRetainAfterDiscardMs != other.minDurationToRetainAfterDiscardMs) return false
        if (disableFullNetworkSpeedCheck != other.disableFullNetworkSpeedCheck) return false
        if (hideEventStreams != other.hideEventStreams) return false
        if (apply4k60fpsOutOfMemoryTracksWorkaround != other.apply4k60fpsOutOfMemoryTracksWorkaround) return false
        if (filterUnsupportedLanguagesTextTracks != other.filterUnsupportedLanguagesTextTracks) return false
        if (enableAudioTrackFiltering != other.enableAudioTrackFiltering) return false
        if (manifestUrlTransformer != other.manifestUrlTransformer) return false
        if (adaptiveBitrateStrategy != other.adaptiveBitrateStrategy) return false
        // EnumSet equality is set equality, so only which flags are present matters, not the order
        // they were added in.
        if (adaptiveBitrateStrategyFeatureFlags != other.adaptiveBitrateStrategyFeatureFlags) return false
        if (forceSelectH264 != other.forceSelectH264) return false
        if (enableMidStreamCdnSwitching != other.enableMidStreamCdnSwitching) return false
        if (enableCdnBitrateCap != other.enableCdnBitrateCap) return false
        if (liveActionsConfiguration != other.liveActionsConfiguration) return false
        if (enableLiveActions != other.enableLiveActions) return false
        if (enableAutomaticAudioCapping != other.enableAutomaticAudioCapping) return false
        if (requestTimeOutInMilliSeconds != other.requestTimeOutInMilliSeconds) return false
        if (deriveAdInfoFromManifest != other.deriveAdInfoFromManifest) return false
        if (enableRalneTixPagination != other.enableRalneTixPagination) return false
        if (catchInternetConnectivityErrors != other.catchInternetConnectivityErrors) return false
        if (internetConnectivityCheckTimeOutInMilliSeconds != other.internetConnectivityCheckTimeOutInMilliSeconds) return false
        if (parallelAudioTracks != other.parallelAudioTracks) return false
        // Set comparison ignores order and duplicates, so the same addon names given in any order
        // compare equal.
        if (optedOutSdks != other.optedOutSdks) return false
        if (handleAudioFocus != other.handleAudioFocus) return false
        if (okHttpClient != other.okHttpClient) return false
        if (stopSessionUponEmbargo != other.stopSessionUponEmbargo) return false
        if (bookmarkRules != other.bookmarkRules) return false
        if (audioCodecFallback != other.audioCodecFallback) return false
        if (experimentation != other.experimentation) return false
        if (cdnFrontedDAI != other.cdnFrontedDAI) return false
        if (exclude4kTracks != other.exclude4kTracks) return false
        if (bufferConfiguration != other.bufferConfiguration) return false
        // Date equality compares the millisecond instant. Two dates built separately for the same
        // instant are therefore equal, and a null start date equals only another null.
        if (startAtDate != other.startAtDate) return false
        if (maxQuality != other.maxQuality) return false
        if (minQuality != other.minQuality) return false
        // Reached only when all fields matched.
        return true
    }

    // Prints every field as name=value in constructor order, in the style of a generated data
    // class. Nullable fields print as "null" when unset.
    override fun toString(): String {
        return "SessionOptions(" +
                "autoPlay=$autoPlay, " +
                "startMuted=$startMuted, " +
                "preferredAudioLang=$preferredAudioLang, " +
                "preferredSubtitleLang=$preferredSubtitleLang, " +
                "startPositionInMilliseconds=$startPositionInMilliseconds, " +
                "startingBitRate=$startingBitRate, " +
                "preferredSubtitleFormatType=$preferredSubtitleFormatType, " +
                "minimumBufferDurationToBeginPlayback=$minimumBufferDurationToBeginPlayback, " +
                "minimumBufferDuringStreamPlayback=$minimumBufferDuringStreamPlayback, " +
                "enableAdsOnPause=$enableAdsOnPause, " +
                "requestPlayerAnimation=$requestPlayerAnimation, " +
                "subtitleAppearance=$subtitleAppearance, " +
                "fenbeToConfigurationOverride=$fenbeToConfigurationOverride, " +
                "liveEdgeToleranceMilliseconds=$liveEdgeToleranceMilliseconds, " +
                "stallThresholdInMilliseconds=$stallThresholdInMilliseconds, " +
                "startWithDebugVideoViewVisible=$startWithDebugVideoViewVisible, " +
                "originalManifestUrlQueryParams=$originalManifestUrlQueryParams, " +
                "ssaiModifiedManifestUrlQueryParams=$ssaiModifiedManifestUrlQueryParams, " +
                "dvrWindowMode=$dvrWindowMode, " +
                "bufferingLimitInMilliseconds=$bufferingLimitInMilliseconds, " +
                "usesManifestManipulator=$usesManifestManipulator, " +
                "sessionRetryRateLimitInMilliseconds=$sessionRetryRateLimitInMilliseconds, " +
                "maxVideoFormat=$maxVideoFormat, " +
                "supportedColorSpaces=$supportedColorSpaces, " +
                "advertisingStrategyOverride=$advertisingStrategyOverride, " +
                "elteRoEnabled=$elteRoEnabled, " +
                "elteRoBufferingEventDelayMs=$elteRoBufferingEventDelayMs, " +
                "maxVideoQuality=$maxVideoQuality, " +
                "minVideoQualityCap=$minVideoQualityCap, " +
                "adaptiveTrackSelectionBandwidthFraction=$adaptiveTrackSelectionBandwidthFraction, " +
                "thumbnailConfiguration=$thumbnailConfiguration, " +
                "enableEndOfEventMarkerNotifications=$enableEndOfEventMarkerNotifications, " +
                "mobileNetworkThrottleBitrate=$mobileNetworkThrottleBitrate, " +
                "disableAdStallResiliency=$disableAdStallResiliency, " +
                "bufferMultiplier=$bufferMultiplier, " +
                "bufferingStrategy=$bufferingStrategy, " +
                "tickIntervalFrequency=$tickIntervalFrequency, " +
                "minDurationForQualityIncreaseMs=$minDurationForQualityIncreaseMs, " +
                "maxDurationForQualityDecreaseMs=$maxDurationForQualityDecreaseMs, " +
                "minDurationToRetainAfterDiscardMs=$minDurationToRetainAfterDiscardMs, " +
                "disableFullNetworkSpeedCheck=$disableFullNetworkSpeedCheck, " +
                "hideEventStreams=$hideEventStreams, " +
                "apply4k60fpsOutOfMemoryTracksWorkaround=$apply4k60fpsOutOfMemoryTracksWorkaround, " +
                "filterUnsupportedLanguagesTextTracks=$filterUnsupportedLanguagesTextTracks, " +
                "enableAudioTrackFiltering=$enableAudioTrackFiltering, " +
                "manifestUrlTransformer=$manifestUrlTransformer, " +
                "adaptiveBitrateStrategy=$adaptiveBitrateStrategy, " +
                "adaptiveBitrateStrategyFeatureFlags=$adaptiveBitrateStrategyFeatureFlags, " +
                "forceSelectH264=$forceSelectH264, " +
                "enableMidStreamCdnSwitching=$enableMidStreamCdnSwitching, " +
                "enableCdnBitrateCap=$enableCdnBitrateCap, " +
                "liveActionsConfiguration=$liveActionsConfiguration, " +
                "enableLiveActions=$enableLiveActions, " +
                "enableAutomaticAudioCapping=$enableAutomaticAudioCapping, " +
                "requestTimeOutInMilliSeconds=$requestTimeOutInMilliSeconds, " +
                "deriveAdInfoFromManifest=$deriveAdInfoFromManifest, " +
                "enableRalneTixPagination=$enableRalneTixPagination, " +
                "catchInternetConnectivityErrors=$catchInternetConnectivityErrors, " +
                "internetConnectivityCheckTimeOutInMilliSeconds=$internetConnectivityCheckTimeOutInMilliSeconds, " +
                "parallelAudioTracks=$parallelAudioTracks, " +
                "optedOutSdks=$optedOutSdks, " +
                "handleAudioFocus=$handleAudioFocus, " +
                "okHttpClient=$okHttpClient, " +
                "stopSessionUponEmbargo=$stopSessionUponEmbargo, " +
                "bookmarkRules=$bookmarkRules, " +
                "audioCodecFallback=$audioCodecFallback, " +
                "experimentation=$experimentation, " +
                "cdnFrontedDAI=$cdnFrontedDAI, " +
                "exclude4kTracks=$exclude4kTracks, " +
                "bufferConfiguration=$bufferConfiguration, " +
                "startAtDate=$startAtDate, " +
                "maxQuality=$maxQuality, " +
                "minQuality=$minQuality)"
    }

    companion object
}
