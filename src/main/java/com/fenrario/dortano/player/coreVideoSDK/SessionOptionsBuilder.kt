/*
 * Turns a CTVNativeLoadData and optional caller overrides into the SessionOptions used to start a
 * player session. build() is the only public entry point, and each private helper supplies one
 * field. Buffering is tuned for low-spec Fire TV devices, whose model name comes from
 * deviceModelProvider. The checks for the two named Fire TV models read Build.MANUFACTURER and
 * Build.MODEL directly, so replacing the provider does not affect them.
 */
package com.fenrario.dortano.player.coreVideoSDK

import android.content.Context
import android.os.Build

import thumbnail.ThumbnailConfiguration

import quality.MaxBitrateVideoQuality
import quality.VideoQualityAuto

import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.util.AmazonDeviceChecker
import com.fenrario.dortano.util.toIntSafe
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.SessionOptions

import java.util.Date
import java.util.EnumSet

import subtitles.SubtitleAppearance

/**
 * Every nullable override falls back to a fixed default inside build(). deviceModelProvider
 * defaults to Build.MODEL and can be swapped to test the low-spec device path.
 */
class SessionOptionsBuilder(
    private val context: Context,
    private val data: CTVNativeLoadData,
    private val maxBitrateBps: Long? = null,
    private val adaptiveBitrateStrategy: AdaptiveBitrateStrategy? = null,
    private val adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>? = null,
    private val startingBitrateBps: Long? = null,
    private val subtitleAppearance: SubtitleAppearance? = null,
    private val deviceModelProvider: () -> String = { Build.MODEL },
    private val parallelAudioTracks: Long? = null,
) {
    
    // Low-spec Fire TV devices get a segmentation size of 4 and all other devices get 1.
    private fun getBufferSegmentationSize(): Float {
        return if (isLowSpecFireTvDevice()) {
            4F
        } else {
            1F
        }
    }
    
    // Uses the same device check as the segmentation size. Each check builds a new
    // AmazonDeviceChecker and calls the provider again, so build() calls deviceModelProvider
    // twice.
    private fun getBufferingStrategy(): BufferingStrategy {
        return if (isLowSpecFireTvDevice()) {
            BufferingStrategy.BURST
        } else {
            BufferingStrategy.DRIP_FEED
        }
    }
    
    // Returns a one-element list only for a non-null, non-empty language, so both null and "" give
    // null.
    private fun getPreferredAudioLanguages(): List<String>? {
        return if (data.defaultAudioLanguage?.isNotEmpty() == true) {
            data.defaultAudioLanguage?.let { listOf(it) }
        } else {
            null
        }
    }
    
    // Applies the same rule as audio: "en" gives listOf("en"), while null or "" gives null.
    private fun getPreferredSubtitlesLanguages(): List<String>? {
        return if (data.defaultTextLanguage?.isNotEmpty() == true) {
            data.defaultTextLanguage?.let { listOf(it) }
        } else {
            null
        }
    }
    
    // For Linear and SingleLiveEvent playback, 0 is mapped to null, so 0 gives null and 30000
    // gives 30000. All other playback types pass the value through unchanged, including 0.
    private fun getStartPosition(): Long? {
        return when (data.type.getPlaybackType()) {
            PlaybackType.Linear, PlaybackType.SingleLiveEvent -> {
                if (data.finalStartPositionMs != 0L) {
                    data.finalStartPositionMs
                } else {
                    null
                }
            }

            else -> {
                data.finalStartPositionMs
            }
        }
    }

    private fun isLowSpecFireTvDevice() = AmazonDeviceChecker(context).isLowSpecFireTvDevice(
        deviceModel = deviceModelProvider.invoke(),
    )

    internal companion object {
        private const val FTV_4K_2018_MODEL = "AFTMM"
        private const val FTV_4K_MAX_2021_MODEL = "AFTKA"
        private const val AMAZON_MANUFACTURER = "Amazon"

        // Passed to SessionOptions as trackingInterval.
        private const val TICKER_INTERVAL_FREQUENCY = 500L
    }

    fun build(): SessionOptions {
        // If maxBitrateBps is absent, videoQuality falls back to VideoQualityAuto. Absent
        // parallelAudioTracks becomes 1, and absent strategy or flags become DEFAULT and none().
        // Both Long bitrates pass through toIntSafe before use.
        return SessionOptions(
            autoplay = data.autoplay,
            startMuted = data.muted,
            preferredAudioLanguages = getPreferredAudioLanguages(),
            preferredSubtitlesLanguages = getPreferredSubtitlesLanguages(),
            playFrom = getStartPosition(),
            startingBitrate = startingBitrateBps?.toIntSafe(),
            videoQuality = maxBitrateBps?.let { MaxBitrateVideoQuality(it.toIntSafe()) } ?: VideoQualityAuto,
            thumbnailConfiguration = ThumbnailConfiguration(),
            bufferSegmentationSize = getBufferSegmentationSize(),
            outAndBack = false,
            dvrWindowMode = data.dvrWindowMode ?: DVRWindowMode.DEFAULT,
            requiresWidevineL1 = true,
            subtitleAppearance = subtitleAppearance,

            bufferingStrategy = getBufferingStrategy(),
            trackingInterval = TICKER_INTERVAL_FREQUENCY,
            minimumBufferDurationMs = 5000,
            minimumRebufferDurationMs = 12_000,
            maximumBufferDurationMs = 12_000,
            trackSelectionTests = null,
            useBetterShutdownSequence = true,

            // Advanced Auto-Bitrate settings
            adaptiveBitrateStrategy = adaptiveBitrateStrategy ?: AdaptiveBitrateStrategy.DEFAULT,
            adaptiveBitrateStrategyFeatureFlags = adaptiveBitrateStrategyFeatureFlags
                ?: AdaptiveBitrateStrategyFeatureFlags.none(),

            audioCodecFallback = data.audioCodecFallback,
            applySDRWorkaroundForOldEDLsWith4kTracks = isApply4k60fpsOutOfMemoryTracksWorkaroundRequired(),
            adsErrorOverride = true,
            parallelAudioTracks = parallelAudioTracks?.toIntSafe() ?: 1,
            advancedDisplaySurfaceCallbacks = true,
            forcePlayerStateAfterMidPrerollBreak = isLinearAndAFTMM(),
            audioTrackFilterCriteria = data.startAtDate?.let { Date(it) },
        )
    }

    /**
     * Whether the device is an Amazon Fire TV 4K (2018) or 4K Max (2021) stick.
     */
    private fun isApply4k60fpsOutOfMemoryTracksWorkaroundRequired(): Boolean {
        // True only when the manufacturer is Amazon and the model is AFTMM or AFTKA.
        return AMAZON_MANUFACTURER == Build.MANUFACTURER && (FTV_4K_2018_MODEL == Build.MODEL || FTV_4K_MAX_2021_MODEL == Build.MODEL)
    }

    /**
     * Whether this is linear playback on a 2018 Amazon Fire TV 4K stick.
     */
    private fun isLinearAndAFTMM(): Boolean {
        // Requires all three conditions: Linear playback, an Amazon manufacturer and the AFTMM
        // model. SingleLiveEvent playback does not qualify.
        return data.type.getPlaybackType() == PlaybackType.Linear && AMAZON_MANUFACTURER == Build.MANUFACTURER && FTV_4K_2018_MODEL == Build.MODEL
    }
}
