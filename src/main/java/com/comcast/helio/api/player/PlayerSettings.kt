package com.comcast.helio.api.player

import android.content.Context
import app.track.CaptionFormat
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import bandwidth.BandwidthSample
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import media.audio.TrackBitrateSelector
import okhttp3.OkHttpClient
import dash.patch.PassthroughDashManifestPatcher
import quality.VideoQualitySelector
import y3.r_2

/**
 * Settings for configuring [Player].
 *
 * @param[minimumBufferToBeginPlaybackMs] Once the player has started playing a video,
 * how many subsequent milliseconds of buffer must be retrieved in order to begin playback for the first time.
 * @param[minimumBufferAfterRebufferMs] How many milliseconds of additional buffer must be retrieved
 * after a rebuffer in order to resume playback.
 * @param[playbackBufferMs] The maximum number of milliseconds the player's buffer should contain.
 * @param[bufferStrategy] How the [BufferingLoadControl] should calculate buffer duration.
 * @param[adaptiveTrackSelectionBandwidthFraction] A multiplier to apply to the bitrate of each track before comparing it to the
 * bandwidth estimation to determine if it should be selected.
 * @param[customHeaders] Custom headers to be used in network requests.
 * @param[livePresentationDelayMs] Delay enforced between "live point" and the playback point.
 * @param[isTunnelModeEnabled] Enable tunneled video playback.
 * @param[isEac3Supported] Allow EC-3 audio tracks to be selected during VOD playback.
 * @param[is60fpsSupported] Allow HFR (High Frame Rate, 60fps) video tracks to be selected.
 * @param[stallThresholdInMilliseconds] The threshold (ms) of elapsed time without observed player progress after which
 * the player is marked as stalled.
 * @param[minDurationForQualityIncreaseMs] Minimum media time that must be received before considering
 * selecting a higher quality track.
 * @param[maxDurationForQualityDecreaseMs] Maximum media time that can be held in the buffer which is a requisite
 * for considering selecting a lower quality track. If the buffer is greater than or equal to this value a
 * lower quality track will not be selected (in order to avoid discarding buffer).
 * @param[minDurationToRetainAfterDiscardMs] When switching to a higher quality, this is
 * the minimum duration of media that must be retained from the higher quality stream to avoid discarding
 * media that is currently being retrieved to retrieve the media from the higher quality.
 * @param[hideEventStreams] Whether event streams should be hidden from [Player]'s consumer.
 * @param[manifestAdsParsingEnabled] Whether DASH manifest ads parsing should be conducted.
 * @param[apply4k60fpsOutOfMemoryTracksWorkaround] This feature exclude any 4k60fps formats from the eligible track formats.
 * @param[exclude4kTracks] A static way of eliminating all 4K tracks from playback.
 * @param[disableAdStallResiliency] If true, disables ad stall resiliency.
 * @param[preferredTextTrackFormatType] The preferred text track format.
 * @param[filterUnsupportedLanguagesTextTracks] A list of unsupported languages whose text tracks will be rejected from selection.
 * @param[enableAudioVideoOptimizations] Adapts fast startup lowering of audio and smooth transition if DRM is enabled.
 * @param[disableFullNetworkSpeedCheck] Disable network speed check.
 * @param[dashManifestPatcher] DASH manifest patcher.
 * @property[cachedMediaBitrateSelector] Cached media bitrate selector.
 * @param[bitrateEstimateFrequencyMs] Frequency at which the bitrate estimate will report values.
 * @param[minTimeBetweenConsecutiveChunkDownloadCancellationMs] Minimum time between consecutive chunk download cancellation.
 * This is to avoid bandwidth bouncing that may be caused by too frequent cancellation.
 * @param[downloadDurationThresholdToCancelChunkDownloadMs] Minimum chunk download duration threshold to determine the need of cancellation.
 * @param[initialLatencySamples] Array of latency percentage based on max latency value,
 * these are time ranges to sample network bandwidth (initial fixed values up to this threshold and
 * then switch to more frequent bandwidth sampling)
 * @param[initialBandwidthSamples] Array of initial network bandwidth, the first 2 bandwidth values to use as bandwidth sample.
 * @param[defaultTrackSelectorParametersProvider] Custom Media3 DefaultTrackSelector.Parameters provider.
 * @param[overlayPlayer] Whether the player is used as an overlay player.
 */

data class PlayerSettings(
    val minimumBufferToBeginPlaybackMs: Int = 4000,
    val minimumBufferAfterRebufferMs: Int = 2000,
    val playbackBufferMs: Int = 15000,
    val bufferStrategy: Int = 0,
    val initialBitrateEstimate: Int? = null,
    val adaptiveTrackSelectionBandwidthFraction: Float? = null,
    val customHeaders: Map<String, String> = emptyMap(),
    val livePresentationDelayMs: Long = 8000L,
    val isTunnelModeEnabled: Boolean = false,
    val isEac3Supported: Boolean = true,
    val is60fpsSupported: Boolean = true,
    val okHttpClient: OkHttpClient? = null,
    val stallThresholdInMilliseconds: Long? = null,
    val bufferMultiplier: Float = 1.0f,
    val minDurationForQualityIncreaseMs: Int? = null,
    val maxDurationForQualityDecreaseMs: Int? = null,
    val minDurationToRetainAfterDiscardMs: Int? = null,
    val hideEventStreams: Boolean = false,
    val manifestAdsParsingEnabled: Boolean = false,
    val apply4k60fpsOutOfMemoryTracksWorkaround: Boolean = false,
    val exclude4kTracks: Boolean = false,
    val disableAdStallResiliency: Boolean = false,
    val preferredTextTrackFormatType: CaptionFormat? = CaptionFormat.HYBRID,
    val filterUnsupportedLanguagesTextTracks: List<String> = emptyList(),
    val enableAudioVideoOptimizations: Boolean = false,
    val disableFullNetworkSpeedCheck: Boolean = false,
    val dashManifestPatcher: DashManifestPatcher = defaultManifestPatcher,
    val cachedMediaBitrateSelector: TrackBitrateSelector? = null,
    val bitrateEstimateFrequencyMs: Long? = null,
    val minTimeBetweenConsecutiveChunkDownloadCancellationMs: Long? = null,
    val downloadDurationThresholdToCancelChunkDownloadMs: Long? = null,
    val initialLatencySamples: List<Long> = emptyList(),
    val initialBandwidthSamples: List<BandwidthSample> = emptyList(),
    val videoQualitySelector: VideoQualitySelector? = null,
    val vodPlaybackSpeedConfiguration: VodPlaybackSpeedConfiguration? = null,
    val liveConfiguration: r_2.g_2? = null,
    val useDynamicLivePlaybackRate: Boolean = false,
    val requestTimeOutInMilliSeconds: Long = 10000L,
    val useDynamicBookmark: Boolean = false,
    val metadataRenderers: Int = 1,
    val audioRenderers: Int = 1,
    val audioCodecFallback: Boolean = false,
    val useParallelChunkDownload: Boolean = false,
    val handleAudioFocus: Boolean = true,
    val defaultTrackSelectorParametersProvider: (Context) -> DefaultTrackSelector.Parameters = { DefaultTrackSelector.Parameters.getDefaults(it) },
    val bandwidthEstimatorStrategy: PlayerApi = HeuristicsEstimatorStrategy(),
    val bandwidthStatisticStrategy: BandwidthStatisticStrategy = HeuristicsStatisticStrategy(),
    val preferSoftwareVideoDecoders: Boolean = false,
    val audioStallWorkaroundMode: Int = 1,
    val overlayPlayer: Boolean = false,
) {

    // Holds the shared default patcher and the bitrate scaling helper, which is used without an
    // instance and so cannot read this object's own fraction.
    companion object {

        /**
         * One shared instance serves as the default for every settings object built without a
         * patcher, so all such settings compare equal on this field and share its state.
         */
        private val defaultManifestPatcher = PassthroughDashManifestPatcher()

        /**
         * Converts a track bitrate into the bandwidth it needs by dividing by the fraction, so a
         * fraction below 1 inflates the requirement. Example: bitrate 3000000 with fraction 0.75
         * gives 3000000 * (1 / 0.75) = 4000000. A fraction of 0 yields Float infinity, which
         * toLong clamps to Long.MAX_VALUE; a negative fraction gives a negative result. The float
         * multiply limits precision, so large bitrates can be off by a few units before
         * truncation.
         */
        fun scaleBitrate(bitrate: Int, bandwidthFraction: Float): Long {
            val effectiveBitrate = bitrate * (1f / bandwidthFraction)
            // toLong truncates toward zero rather than rounding, so 1000 with fraction 0.3 becomes
            // 3333, not 3333.33 rounded up. NaN converts to 0.
            return effectiveBitrate.toLong()
        }
    }
}
