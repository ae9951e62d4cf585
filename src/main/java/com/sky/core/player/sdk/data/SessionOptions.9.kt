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

import java.util.Date
import java.util.EnumSet

/**
 * Options applied to a playback session.
 * The trailing parameters have defaults, so Java callers get one overload per omitted trailing parameter.
 */
data class SessionOptions @JvmOverloads constructor(
    val isAdvertisingEnabled: Boolean,
    val useSsai: Boolean,
    val ssaiBaseUrls: List<String>?,
    val keySystemPriority: List<String>?,
    val maxBitRate: Long?,
    val maxHeight: Int?,
    val preferredTextTrackFormatType: TextTrackFormatType?,
    val bufferMinDurationMs: Int?,
    val bufferMinToPlayDurationMs: Int?,
    val useOkHttpDataSource: Boolean,
    val logSessionEvents: Boolean,
    val subtitleAppearance: SubtitleAppearance?,
    val fenbeToConfiguration: FenbeToConfiguration?,
    val jumpBackTimeMs: Long,
    val jumpForwardTimeMs: Long,
    val enablePreRoll: Boolean,
    val originalManifestUrlQueryParams: Map<String, String>,
    val ssaiModifiedManifestUrlQueryParams: Map<String, String>,
    val dvrWindowMode: DVRWindowMode,
    val maxRequestedStreamDuration: Long?,
    val isCloudPvrEnabled: Boolean,
    val ssaiDebounceMs: Long?,
    val maxVideoFormat: OVP.VideoFormat,
    val supportedColorSpaces: List<OVP.ColorSpace>,
    val advertisingStrategy: AdvertisingStrategy?,
    val enableChromecastExtendedStateTicker: Boolean,
    val chromecastExtendedStateTickerInterval: Long,
    val maxVideoQuality: VideoQuality,
    val minVideoQualityCap: VideoQuality,
    val minBufferBetweenAdBreaksInSeconds: Float?,
    val thumbnailConfiguration: ThumbnailConfiguration?,
    val useIpg: Boolean,
    val drmRetryDurationMs: Long?,
    override val shouldPlayOffline: Boolean,
    override val timeUntilFirstDrmHeartbeatInMs: Float,
    override val bufferingStrategy: BufferingStrategy?,
    override val playbackCacheTtl: Long,
    override val renditionsSlowTrackMinBitrate: Int?,
    override val minRetryCount: Int?,
    override val maxRetryCount: Int?,
    override val isPlaybackTokenRefreshEnabled: Boolean,
    override val isDrmOfflinePlaybackSupported: Boolean,
    override val isHttpDataSourceInsecureConnectionSupported: Boolean,
    override val filterUnsupportedLanguagesTextTracks: List<String>,
    override val usePeriodsDuration: Boolean,
    override val manifestUrlTransformer: ManifestUrlTransformer,
    override val adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
    override val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
    override val isMulticastEnabled: Boolean,
    override val isSingleEventChannel: Boolean,
    override val isMulticastDemultiplexUomDataEnabled: Boolean,
    override val liveActionsConfiguration: LiveActionsConfiguration,
    override val isIpgPlaybackTokenCachingEnabled: Boolean,
    override val isIpgCacheInBackgroundEnabled: Boolean,
    override val inMemoryMulticastIpgTtlSeconds: Long,
    override val restrictDefaultCallbackRequestToHeartbeatUrl: Boolean,
    override val isCacheRefreshEnabled: Boolean,
    override val enableOptimizeForAudio: Boolean,
    override val cacheRefreshBufferMinutes: Long,
    override val smartLoginTimeoutMs: Int,
    override val optedOutSdks: Set<AddonName>,
    override val isHtmlCookieSyncEnabled: Boolean,
    override val okHttpClient: EmitterBlock,
    override val isMuxForcePreferredLocaleEnabled: Boolean,
    override val bookmarkRules: BookmarkRules,
    override val isMulticastLastTrackMemory: Boolean,
    override val experimentation: Experimentation?,
    override val suspendHeartbeatOnPause: Boolean = false,
    override val enableBufferingStallMonitor: Boolean = false,
    override val bufferConfiguration: BufferConfiguration = BufferConfiguration(),
    val date: Date? = null,
    val onIpgUnauthorized: OnIpgUnauthorized? = null,
    override val fastForwardMaxSpeedMultiplier: Long? = null,
) : BaseSessionOptions()
