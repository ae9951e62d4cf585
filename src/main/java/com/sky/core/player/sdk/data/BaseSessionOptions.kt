/*
 * Declares the full set of options a playback session reads. The class is sealed, so only
 * subclasses in the same package and module can supply them. Most options are read-only, but four
 * are vars that may be reassigned after creation.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import subtitles.SubtitleAppearance
import java.util.Date

sealed class BaseSessionOptions {
    /**
     * This is one of four mutable options, along with bufferingLimitInMilliseconds,
     * advertisingStrategyOverride and startMuted, so implementations must provide settable
     * properties for them.
     */
    abstract var autoPlay: Boolean
    abstract val preferredAudioLang: List<String>?
    abstract val preferredSubtitleLang: List<String>?
    abstract val maxVideoFormat: OVP.VideoFormat
    abstract val supportedColorSpaces: List<OVP.ColorSpace>
    abstract val preferredSubtitleFormatType: TextTrackFormatType?
    abstract val minimumBufferDurationToBeginPlayback: Int?
    abstract val minimumBufferDuringStreamPlayback: Int?
    abstract val usesManifestManipulator: Boolean
    abstract val originalManifestUrlQueryParams: Map<String, String>
    abstract val ssaiModifiedManifestUrlQueryParams: Map<String, String>
    /**
     * Both a millisecond offset and a Date start are declared, and nothing here forces only one of
     * them to be set.
     */
    abstract val startPositionInMilliseconds: Long?
    abstract var bufferingLimitInMilliseconds: Long?
    abstract var advertisingStrategyOverride: AdvertisingStrategy?
    abstract val fenbeToConfigurationOverride: FenbeToConfiguration?
    abstract var startMuted: Boolean
    abstract val bufferConfiguration: BufferConfiguration
    abstract val startAtDate: Date?
    abstract val requestTimeOutInMilliSeconds: Long
    abstract val startingBitRate: Int?
    abstract val stallThresholdInMilliseconds: Long
    /**
     * Nullable, unlike the required timeout and stall threshold.
     */
    abstract val sessionRetryRateLimitInMilliseconds: Long?
    abstract val requestPlayerAnimation: Boolean
    abstract val enableAdsOnPause: Boolean
    abstract val startWithDebugVideoViewVisible: Boolean
    abstract val elteRoEnabled: Boolean
    abstract val elteRoBufferingEventDelayMs: Long
    abstract val subtitleAppearance: SubtitleAppearance?
    abstract val liveEdgeToleranceMilliseconds: Long
    abstract val dvrWindowMode: DVRWindowMode
}
