package com.sky.core.player.sdk.data

import liveactions.LiveActionsConfiguration
import liveactions.LiveActionsConfigurationDisabled
import subtitles.SubtitleAppearance
import thumbnails.ThumbnailConfiguration
import quality.DefaultMaxVideoQuality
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.OkHttpClient

/**
 * Holds per-session playback options. Only the six properties below are stored by this class. Some
 * defaults are computed from earlier parameters, so parameter order matters. Kotlin evaluates
 * defaults left to right. shouldShowReceivedMetadata therefore sees the final
 * liveActionsConfiguration and is true for any configuration other than
 * LiveActionsConfigurationDisabled. maxAbrVideoQuality and minAbrVideoQuality follow
 * maxVideoQuality and minVideoQualityCap through toQuality(). The minVideoBitrate default is 40
 * seconds expressed in milliseconds: 40 × 1000 = 40000. The second constructor has no
 * minAbrVideoQuality parameter. It always passes minVideoQualityCap.toQuality(), which is the same
 * value the full constructor uses as its default.
 */
class SessionOptions : BaseSessionOptions {
    /**
     * Query parameters that the content adds to the manifest URL. An empty map, the default, means
     * none were added.
     */
    val originalManifestUrlQueryParams: Map<String, String>
    /**
     * Query parameters changed while the manifest URL is rewritten for SSAI. These are kept apart
     * from originalManifestUrlQueryParams so the two sets can be told apart.
     */
    val ssaiModifiedManifestUrlQueryParams: Map<String, String>
    /**
     * By default HDR10, DolbyVision and SDR are listed, in that order. Any order-based preference
     * depends on this list order. An empty list lists no colour space.
     */
    val supportedColorSpaces: List<OVP.ColorSpace>
    /**
     * Language codes for text-track filtering. The default is an empty list.
     */
    val filterUnsupportedLanguagesTextTracks: List<String>
    /**
     * EnumSet is mutable, and the reference passed in is stored as is. A caller that changes its
     * set after construction changes these flags as well. The defaults enable DYNAMIC_BOOKMARK,
     * DYNAMIC_LIVE_PLAYBACK_RATE and VOD_PLAYBACK_RATE.
     */
    val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>
    /**
     * Addons the session has opted out of. The set has no duplicates, and an empty set, the
     * default, opts out of none.
     */
    val optedOutSdks: Set<AddonName>

    /**
     * The companion object is empty, but it gives code elsewhere a place to attach extension
     * members such as SessionOptions.someFactory().
     */
    companion object {}

    /**
     *
     * @param autoPlay Whether playback will automatically start when there is enough data to begin rendering video. Default is `true`.
     * @param shouldPlayOnActive Whether the player should start playback automatically when the player is transitioned to active state. Default is `false`.
     * @param originalManifestUrlQueryParams A set of query params that have been added to the manifest url because of the content.
     * @param ssaiModifiedManifestUrlQueryParams A set of query params that have been modified when the url is transformed as part of the SSAI process.
     * @param dvrWindowMode If window limit in seconds is set then the content will have restrictive DVR behaviour otherwise the DVR window will be set to the default.
     *        Valid only for live playback with DVR support, not applicable to live without DVR or VOD content.
     *        Default is `DVRWindowMode.DEFAULT`.
     * @param playbackInactivityTimeoutSeconds The duration in seconds that inactivity is allowed for when no playback is happening, after which the player session will be destroyed
     *        and player state will transition to a killed state. The system will have to prepare playback again if the user wishes to resume playback.
     *        If it is `null` then the inactivity timer is not used. Default is `null`.
     * @param showThumbnails Whether thumbnails are used for the percentage show on the seek bar. Default is `false`.
     * @param maxVideoFormat The maximum capped Max video format.
     * @param minSupportedPlaybackRate Sets the minimum supported playback rate allowed. You may set these so that the user sees a summarised version of the content
     * @param maxSupportedPlaybackRate Sets the maximum supported playback rate allowed. You may set these so that the user sees an slowed down version of the content
     * @param adaptiveBitrateStrategy The bandwidth calculation strategy used for adaptive bitrate. Default is `HEURISTICS`. Valid only if [adaptivePlayback] is set to `true`
     *
     */
    constructor(
        autoPlay: Boolean = true,
        shouldPlayOnActive: Boolean = false,
        initialAudioLanguages: List<String>? = null,
        initialTextTrackLanguages: List<String>? = null,
        filterAudioTracksGreaterThanBitrateKbps: Long? = null,
        initialAudioBitrate: Int? = null,
        textBackgroundMode: TextTrackFormatType? = TextTrackFormatType.HYBRID,
        preferredAudioTrackChannelCount: Int? = null,
        preferredTextTrackChannelCount: Int? = null,
        drmRequiredForPlayback: Boolean = true,
        batteryAwareVideoTracksHighDef: Boolean = false,
        subtitleAppearance: SubtitleAppearance? = null,
        fenbeToConfiguration: FenbeToConfiguration? = null,
        minVideoBitrate: Long = 40.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
        maxVideoBitrate: Long = 10_000L,
        autoPlayMuted: Boolean = false,
        originalManifestUrlQueryParams: Map<String, String> = mapOf(),
        ssaiModifiedManifestUrlQueryParams: Map<String, String> = mapOf(),
        dvrWindowMode: DVRWindowMode = DVRWindowMode.DEFAULT,
        playbackInactivityTimeoutSeconds: Long? = null,
        showThumbnails: Boolean = false,
        playbackTimeoutMs: Long? = null,
        maxVideoFormat: OVP.VideoFormat = OVP.VideoFormat.UHD,
        supportedColorSpaces: List<OVP.ColorSpace> = listOf(
            OVP.ColorSpace.HDR10,
            OVP.ColorSpace.DolbyVision,
            OVP.ColorSpace.SDR
        ),
        advertisingStrategy: AdvertisingStrategy? = null,
        shouldUseImminentPlaylistRefresh: Boolean = false,
        playbackStartPositionMs: Long = 0L,
        maxVideoQuality: VideoQuality = DefaultMaxVideoQuality,
        minVideoQualityCap: VideoQuality = VideoQuality.defaultMinCap,
        minSupportedPlaybackRate: Float? = null,
        thumbnailConfiguration: ThumbnailConfiguration? = ThumbnailConfiguration(),
        adaptivePlayback: Boolean = true,
        stickyPlaybackRate: Long? = 3_100_000L,
        rebaseProgrammeDateTimeTag: Boolean = false,
        maxSupportedPlaybackRate: Float = 1F,
        bufferingStrategy: BufferingStrategy? = null,
        vodBackBufferLengthMs: Long = 42L,
        audioTrackFormatMimeType: Int? = null,
        videoTrackFormatMimeType: Int? = null,
        textTrackFormatMimeType: Int? = null,
        filterUnsupportedVideoCodecs: Boolean = false, // true - enabled , false - disabled
        preferAC3AudioTrack: Boolean = true,
        filterUnsupportedAudioCodecs: Boolean = false,
        filterUnsupportedLanguagesTextTracks: List<String> = listOf(),
        preferH265VideoTrack: Boolean = true,
        manifestUrlTransformer: (String) -> String = { url: String -> url },
        adaptiveBitrateStrategy: AdaptiveBitrateStrategy = AdaptiveBitrateStrategy.HEURISTICS,
        adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags> = EnumSet.of(
            AdaptiveBitrateStrategyFeatureFlags.DYNAMIC_BOOKMARK,
            AdaptiveBitrateStrategyFeatureFlags.DYNAMIC_LIVE_PLAYBACK_RATE,
            AdaptiveBitrateStrategyFeatureFlags.VOD_PLAYBACK_RATE,
        ),
        showVideoSeekBar: Boolean = false,
        showTrackSelectionButtons: Boolean = false,
        shouldInheritOptionsOnPlaylistChange: Boolean = false,
        liveActionsConfiguration: LiveActionsConfiguration = LiveActionsConfigurationDisabled,
        shouldShowReceivedMetadata: Boolean = liveActionsConfiguration !is LiveActionsConfigurationDisabled,
        showCurrentLogicalPlayerStateTag: Boolean = true,
        playbackProgressInterval: Long = 10_000L,
        allowCloneSessionOption: Boolean = false,
        restartExpiredContent: Boolean = false,
        playbackEngineVideoOutputEnabled: Boolean = true,
        concurrencyReportInMillis: Long = 500L,
        playbackLoopingCount: Int = 1,
        optedOutSdks: Set<AddonName> = setOf(),
        routeCastEnabled: Boolean = true,
        okHttpClient: () -> OkHttpClient = { OkHttpClient() },
        enableVideoClipInfoDiagnostics: Boolean = false,
        bookmarkRules: BookmarkRules = BookmarkRules(false),
        preferLatestLanguageTextTrack: Boolean = false,
        experimentation: Experimentation? = null,
        enableLateDiagnostic: Boolean = false,
        useLegacyRecordPlayer: Boolean = false,
        bufferConfiguration: BufferConfiguration = BufferConfiguration.Builder().build(),
        uiStartingTimeInMil: Date? = null,
        maxAbrVideoQuality: Quality? = maxVideoQuality.toQuality(),
        minAbrVideoQuality: Quality? = minVideoQualityCap.toQuality(),
    ) : super() {
        // Each collection is assigned directly, with no copy taken. Later changes to a mutable
        // argument will show through these read-only properties. These vals have no initialisers,
        // so every constructor path must assign each of them exactly once. The secondary
        // constructor does this by delegating here.
        this.originalManifestUrlQueryParams = originalManifestUrlQueryParams
        this.ssaiModifiedManifestUrlQueryParams = ssaiModifiedManifestUrlQueryParams
        this.supportedColorSpaces = supportedColorSpaces
        this.filterUnsupportedLanguagesTextTracks = filterUnsupportedLanguagesTextTracks
        this.adaptiveBitrateStrategyFeatureFlags = adaptiveBitrateStrategyFeatureFlags
        this.optedOutSdks = optedOutSdks
    }

    /**
     * Same as the full constructor, with the minimum ABR quality derived from [minVideoQualityCap].
     */
    constructor(
        autoPlay: Boolean,
        shouldPlayOnActive: Boolean,
        initialAudioLanguages: List<String>?,
        initialTextTrackLanguages: List<String>?,
        filterAudioTracksGreaterThanBitrateKbps: Long?,
        initialAudioBitrate: Int?,
        textBackgroundMode: TextTrackFormatType?,
        preferredAudioTrackChannelCount: Int?,
        preferredTextTrackChannelCount: Int?,
        drmRequiredForPlayback: Boolean,
        batteryAwareVideoTracksHighDef: Boolean,
        subtitleAppearance: SubtitleAppearance?,
        fenbeToConfiguration: FenbeToConfiguration?,
        minVideoBitrate: Long,
        maxVideoBitrate: Long,
        autoPlayMuted: Boolean,
        originalManifestUrlQueryParams: Map<String, String>,
        ssaiModifiedManifestUrlQueryParams: Map<String, String>,
        dvrWindowMode: DVRWindowMode,
        playbackInactivityTimeoutSeconds: Long?,
        showThumbnails: Boolean,
        playbackTimeoutMs: Long?,
        maxVideoFormat: OVP.VideoFormat,
        supportedColorSpaces: List<OVP.ColorSpace>,
        advertisingStrategy: AdvertisingStrategy?,
        shouldUseImminentPlaylistRefresh: Boolean,
        playbackStartPositionMs: Long,
        maxVideoQuality: VideoQuality,
        minVideoQualityCap: VideoQuality,
        minSupportedPlaybackRate: Float?,
        thumbnailConfiguration: ThumbnailConfiguration?,
        adaptivePlayback: Boolean,
        stickyPlaybackRate: Long?,
        rebaseProgrammeDateTimeTag: Boolean,
        maxSupportedPlaybackRate: Float,
        bufferingStrategy: BufferingStrategy?,
        vodBackBufferLengthMs: Long,
        audioTrackFormatMimeType: Int?,
        videoTrackFormatMimeType: Int?,
        textTrackFormatMimeType: Int?,
        filterUnsupportedVideoCodecs: Boolean,
        preferAC3AudioTrack: Boolean,
        filterUnsupportedAudioCodecs: Boolean,
        filterUnsupportedLanguagesTextTracks: List<String>,
        preferH265VideoTrack: Boolean,
        manifestUrlTransformer: (String) -> String,
        adaptiveBitrateStrategy: AdaptiveBitrateStrategy,
        adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>,
        showVideoSeekBar: Boolean,
        showTrackSelectionButtons: Boolean,
        shouldInheritOptionsOnPlaylistChange: Boolean,
        liveActionsConfiguration: LiveActionsConfiguration,
        shouldShowReceivedMetadata: Boolean,
        showCurrentLogicalPlayerStateTag: Boolean,
        playbackProgressInterval: Long,
        allowCloneSessionOption: Boolean,
        restartExpiredContent: Boolean,
        playbackEngineVideoOutputEnabled: Boolean,
        concurrencyReportInMillis: Long,
        playbackLoopingCount: Int,
        optedOutSdks: Set<AddonName>,
        routeCastEnabled: Boolean,
        okHttpClient: () -> OkHttpClient,
        enableVideoClipInfoDiagnostics: Boolean,
        bookmarkRules: BookmarkRules,
        preferLatestLanguageTextTrack: Boolean,
        experimentation: Experimentation?,
        enableLateDiagnostic: Boolean,
        useLegacyRecordPlayer: Boolean,
        bufferConfiguration: BufferConfiguration,
        uiStartingTimeInMil: Date?,
        maxAbrVideoQuality: Quality?,
    ) : this(
        autoPlay,
        shouldPlayOnActive,
        initialAudioLanguages,
        initialTextTrackLanguages,
        filterAudioTracksGreaterThanBitrateKbps,
        initialAudioBitrate,
        textBackgroundMode,
        preferredAudioTrackChannelCount,
        preferredTextTrackChannelCount,
        drmRequiredForPlayback,
        batteryAwareVideoTracksHighDef,
        subtitleAppearance,
        fenbeToConfiguration,
        minVideoBitrate,
        maxVideoBitrate,
        autoPlayMuted,
        originalManifestUrlQueryParams,
        ssaiModifiedManifestUrlQueryParams,
        dvrWindowMode,
        playbackInactivityTimeoutSeconds,
        showThumbnails,
        playbackTimeoutMs,
        maxVideoFormat,
        supportedColorSpaces,
        advertisingStrategy,
        shouldUseImminentPlaylistRefresh,
        playbackStartPositionMs,
        maxVideoQuality,
        minVideoQualityCap,
        minSupportedPlaybackRate,
        thumbnailConfiguration,
        adaptivePlayback,
        stickyPlaybackRate,
        rebaseProgrammeDateTimeTag,
        maxSupportedPlaybackRate,
        bufferingStrategy,
        vodBackBufferLengthMs,
        audioTrackFormatMimeType,
        videoTrackFormatMimeType,
        textTrackFormatMimeType,
        filterUnsupportedVideoCodecs,
        preferAC3AudioTrack,
        filterUnsupportedAudioCodecs,
        filterUnsupportedLanguagesTextTracks,
        preferH265VideoTrack,
        manifestUrlTransformer,
        adaptiveBitrateStrategy,
        adaptiveBitrateStrategyFeatureFlags,
        showVideoSeekBar,
        showTrackSelectionButtons,
        shouldInheritOptionsOnPlaylistChange,
        liveActionsConfiguration,
        shouldShowReceivedMetadata,
        showCurrentLogicalPlayerStateTag,
        playbackProgressInterval,
        allowCloneSessionOption,
        restartExpiredContent,
        playbackEngineVideoOutputEnabled,
        concurrencyReportInMillis,
        playbackLoopingCount,
        optedOutSdks,
        routeCastEnabled,
        okHttpClient,
        enableVideoClipInfoDiagnostics,
        bookmarkRules,
        preferLatestLanguageTextTrack,
        experimentation,
        enableLateDiagnostic,
        useLegacyRecordPlayer,
        bufferConfiguration,
        uiStartingTimeInMil,
        maxAbrVideoQuality,
        minVideoQualityCap.toQuality(),
    )
}
