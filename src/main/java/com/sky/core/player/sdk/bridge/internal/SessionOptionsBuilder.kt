/*
 * Turns one load payload plus fixed constructor settings into the SessionOptions the player
 * session starts with. buildSessionOptions reads the payload's type, autoplay, languages, start
 * position, CDN window data and start date. It clamps the optional Long settings into Int range
 * and fills the remaining fields with constants. Build manufacturer and model checks decide device
 * workarounds and live pause. shouldUseBurstBuffering, which needs the activity and the http.agent
 * system property, decides the buffer multiplier and the buffering strategy applied to every
 * playback type. The builder keeps no state of its own between calls, so each call recomputes
 * everything from the stored inputs.
 */
package com.sky.core.player.sdk.bridge.internal

import android.os.Build
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.MainActivity
import com.fenrario.dortano.analytics.AnalyticsValueNamerImpl
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.internal.utils.AmazonDeviceChecker
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.isFireTV
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.BufferConfiguration
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import com.sky.core.player.sdk.trackselection.PlaybackConstraint
import java.util.Date
import java.util.EnumSet

/**
 * Builds [SessionOptions] from a [CTVNativeLoadData] payload and construction-time configuration.
 */
class SessionOptionsBuilder(
    private val activity: MainActivity,
    private val loadData: CTVNativeLoadData,
    private val maxBitrate: Long?,
    private val adaptiveBitrateStrategy: AdaptiveBitrateStrategy?,
    private val strategyFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>?,
    private val playerFeatures: EnumSet<PlayerFeature>?,
    private val bufferLimit: Long?,
    private val subtitleAppearance: SubtitleAppearance?,
    private val retryCount: Long?,
    webLogger: CvsdkWebLoggerImpl,
    analyticsNamer: AnalyticsValueNamerImpl,
) {
    // User agent
    private val userAgentProvider: () -> String = { System.getProperty("http.agent").orEmpty() }

    /**
     * Constructs [SessionOptions] from the stored load data and config fields.
     */
    fun buildSessionOptions(): SessionOptions {
        val playbackType = FormatTypeUtil.getPlaybackType(loadData.type)
        val loadNow = loadData.autoplay

        // Buffer limit calculation
        val bufferLimitMs = bufferLimit?.let { limit ->
            val maxInt = Int.MAX_VALUE.toLong()
            // Values above Int.MAX_VALUE are clamped rather than wrapped, so a limit of
            // 3_000_000_000 becomes 2_147_483_647, and negative values pass through unchanged. A
            // null limit leaves bufferLimitMs null for the default load control duration.
            val clamped = if (limit > maxInt) maxInt else limit
            clamped.toInt()
        }

        // Buffering strategy
        val bufferSizeMultiplier = if (shouldUseBurstBuffering()) 4.0f else 1.0f
        // The multiplier and the strategy come from the same check, so burst buffering gives 4.0f
        // with BURST and otherwise 1.0f with a null strategy. The check runs twice, and each run
        // builds a new device checker.
        val bufferingStrategy = if (shouldUseBurstBuffering()) BufferingStrategy.BURST else null

        // Buffer configuration
        val defaultBufferConfiguration = BufferConfiguration.Builder().apply {
            // Every playback type, not only the one being loaded, gets the same BUFFER_DURATION_MS
            // ceiling and the strategy chosen above.
            PlaybackType.entries.forEach { type ->
                setByPlaybackType(
                    playbackType = type,
                    maxBufferMs = BUFFER_DURATION_MS,
                    bufferingStrategy = bufferingStrategy,
                )
            }
        }.build()

        // Specific Amazon device models
        val isAmazonStickModel = Build.MANUFACTURER == "Amazon" &&
            when (Build.MODEL) {
                "AFTMM", "AFTKA" -> true
                else -> false
            }

        // DVR window mode
        val windowDuration = loadData.cdn.streamInfo?.windowDuration
        val patchUrl = loadData.cdn.patchUrl
        // A missing window duration maps to index -1, which, like 0, yields no converted mode.
        val windowDurationIndex = windowDuration?.let {
            com.sky.core.player.sdk.bridge.internal.utils.windowDurationIndex(it)
        } ?: -1

        // With index 1, a non-blank patchUrl gives GRADUAL and a null or blank one gives INFINITE.
        // Any index outside -1..3 throws NoWhenBranchMatchedException and aborts the whole build.
        val convertedDvrWindow = when (windowDurationIndex) {
            -1, 0 -> null
            1 -> if (!patchUrl.isNullOrBlank()) DVRWindowMode.GRADUAL else DVRWindowMode.INFINITE
            2 -> DVRWindowMode.EXTENDED
            3 -> DVRWindowMode.DEFAULT
            else -> throw NoWhenBranchMatchedException()
        }

        // The mode derived from the CDN window wins, then the payload's own dvrWindowMode, then
        // DEFAULT.
        val finalDvrWindowMode = convertedDvrWindow ?: loadData.dvrWindowMode ?: DVRWindowMode.DEFAULT

        val finalAdaptiveBitrateStrategy = adaptiveBitrateStrategy ?: AdaptiveBitrateStrategy.DEFAULT
        val finalStrategyFlags = strategyFlags ?: AdaptiveBitrateStrategyFeatureFlags.none()
        // The retry count is clamped to Int range like the buffer limit, and without a count one
        // retry is used.
        val mediaSourceRetries = retryCount?.let { count ->
            val maxInt = Int.MAX_VALUE.toLong()
            (if (count > maxInt) maxInt else count).toInt()
        } ?: 1

        // Live pause enabled: only for linear playback on AFTMM devices
        val liveTVPauseEnabled = playbackType == PlaybackType.Linear && Build.MANUFACTURER == "Amazon" &&
            when (Build.MODEL) {
                "AFTMM" -> true
                else -> false
            }

        // Start at date
        val startAtDate = loadData.startAtDate?.let { Date(it.toLong()) }

        // Constraints based on max bitrate limit
        val playbackConstraints = maxBitrate?.let { limit ->
            val maxInt = Int.MAX_VALUE.toLong()
            // The bitrate cap becomes a single BitrateConstraint clamped to Int range. With no
            // maxBitrate the constraints stay null.
            PlaybackConstraint.BitrateConstraint((if (limit > maxInt) maxInt else limit).toInt())
        }

        val thumbnailConfiguration = ThumbnailConfiguration()

        // The first six arguments are positional, so their order must match the SessionOptions
        // constructor. A language becomes a one-element list only when non-empty; otherwise the
        // preference is null.
        return SessionOptions(
            /* loadNow = */ loadNow,
            /* muted = */ loadData.muted,
            /* preferredAudioLanguages = */ loadData.defaultAudioLanguage?.takeIf { it.isNotEmpty() }?.let { listOf(it) },
            /* preferredTextLanguages = */ loadData.defaultTextLanguage?.takeIf { it.isNotEmpty() }?.let { listOf(it) },
            /* startPositionOverride = */ when (playbackType) {
                PlaybackType.Linear, PlaybackType.SingleLiveEvent -> {
                    // For live types a start position of 0 means no override, so Linear with 0
                    // gives null and Linear with 60000 gives 60000. Other types pass 0 through as
                    // an explicit start position.
                    if (loadData.finalStartPositionMs == 0L) null else loadData.finalStartPositionMs
                }
                else -> loadData.finalStartPositionMs
            },
            /* defaultLoadControlBufferDurationMs = */ bufferLimitMs,
            subtitleAppearance = subtitleAppearance,
            initialDvrWindowMode = finalDvrWindowMode,
            usePrewarming = true,
            thumbnailConfiguration = thumbnailConfiguration,
            optimizeBranding = false,
            equalizerConfig = null,
            bufferSizeMultiplier = bufferSizeMultiplier,
            burstPlaybackStartDelay = 500L,
            bufferingTimeout = BUFFERING_TIMEOUT_MS,
            maxBufferMs = BUFFER_DURATION_MS,
            useGlobalSurfaceViewSupportForBranding = true,
            deviceWorkaroundsEnabled = isAmazonStickModel,
            adaptiveBitrateStrategy = finalAdaptiveBitrateStrategy,
            adaptiveBitrateStrategyFeatures = finalStrategyFlags,
            useCommonSession = true,
            mediaSourceRetries = mediaSourceRetries,
            exposeCaptionDataProvider = true,
            audioCodecErrorFallbackExtension = loadData.audioCodecFallback,
            liveTVPauseEnabled = liveTVPauseEnabled,
            bufferConfiguration = defaultBufferConfiguration,
            startAtDate = startAtDate,
            playbackConstraints = playbackConstraints,
            playerFeatures = playerFeatures,
        )
    }

    /**
     * Returns true only when the activity passes its TV check and at least one listed device has a
     * null or empty model or a model containing the http.agent value. An empty device list gives
     * false.
     */
    fun shouldUseBurstBuffering(): Boolean {
        val checker = AmazonDeviceChecker(activity)
        val applicationUserAgent = userAgentProvider()
        if (!activity.isFireTV()) {
            return false
        }

        // A listed device without a model, or whose model matches, enables burst buffering
        return checker.devices.any { device ->
            device.model.isNullOrEmpty() || device.model.contains(applicationUserAgent)
        }
    }

    companion object {
        /**
         * The per-type buffer configuration and the maxBufferMs option share this value, so both
         * carry the same ceiling.
         */
        private const val BUFFER_DURATION_MS = 12000
        private const val BUFFERING_TIMEOUT_MS = 5000
    }
}
