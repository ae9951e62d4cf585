package com.sky.core.player.sdk.playerEngine.playerBase

import android.content.Context
import android.os.Handler
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.isFireTV
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import download.LicenseEvent
import errors.PlayerException
import license.OfflineLicense
import logging.Log
import media.MediaItem
import offline.OfflineMediaItem
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import playersettings.PlayerComponentFactory
import playersettings.PlayerSettings
import prefetch.PrefetchedItem
import quality.BitrateQuality
import quality.Quality
import quality.ResolutionQuality
import quality.UnconstrainedQuality
import tracks.TrackType
import utils.ThreadChecks
import videoengine.VideoEngine
import videoengine.VideoViewProvider
import videoview.VideoPlayerViewProvider
import java.util.Date
import kotlin.math.abs

@Suppress("TooManyFunctions")
abstract class PlayerEngineItemImpl(
    private val kodein: DI,
    private val capabilities: Capabilities,
    private val mainHandler: Handler,
    private val videoPlayerView: VideoPlayerView,
) : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {
    internal val tag = javaClass.simpleName

    var player: VideoEngine? = null
        private set

    private lateinit var playerComponentFactory: PlayerComponentFactory
    private var playoutResponse: PlayoutResponse? = null
    private var dashManifestPatcher: DashManifestPatcher? = null
    private var prefetchBitrateSelector: PrefetchBitrateSelector? = null
    private var startedPlaybackWithinMainAsset: Boolean = false
    private var videoDebugEventProvider: VideoDebugEventProvider

    @Volatile
    private var isPlayerReleased: Boolean = false

    private var offlineLicense: OfflineLicense? = null

    private fun buildPlayerSettings(
        response: PlayoutResponse,
        abrConfig: AdaptiveBitrateStrategyConfig,
    ): PlayerSettings {
        // Each session option takes precedence over the buffer configuration for this asset type.
        // A null option falls back to the configured value. The millisecond options are narrowed
        // to Int with toInt().
        val config = sessionOptions.bufferConfiguration.getByPlaybackType(response.assetType)
        val releaseTargetBufferInMS = sessionOptions.minimumBufferDurationToBeginPlayback?.toInt() ?: config.initial
        val minimumBufferMs = sessionOptions.minimumBufferDuringStreamPlayback?.toInt() ?: config.minimum
        val bufferReleaseInMS = sessionOptions.minDurationToRetainAfterDiscardMs ?: config.retainAfterDiscard
        val bufferingStrategy = sessionOptions.bufferingStrategy ?: config.refillStrategy

        val bufferRefillStrategy = getBufferingStrategy(bufferingStrategy)
        val bandwidthFraction = sessionOptions.adaptiveTrackSelectionBandwidthFraction
        val tunnelingEnabled = capabilities.isTunnelingCapableAndAllowed
        val audioVideoOptimizationsCapableAndAllowed =
            capabilities.isAudioVideoOptimizationsCapableAndAllowed
        val isEac3Allowed = capabilities.isEac3CapableAndAllowed
        val is60fpsEnabled = capabilities.is60fpsAllowed
        val exclude4kSupportVideo = sessionOptions.exclude4kTracks
        // The per-session OkHttp client is derived from the global one through the session's
        // transform. If no global client is bound, this is null and no per-session client is
        // built.
        val globalOkHttpClient = kodein.direct.instanceOrNull<OkHttpClient>()
        val perSessionOkHttpClient = globalOkHttpClient?.let { globalClient ->
            sessionOptions.okHttpClient.invoke(globalClient).also { perSessionClient ->
                Log.trace("PER_SES_OKHTTP") {
                    "Per session okhttp enabled? ${globalClient !== perSessionClient}. Global: ${globalClient.hashCode()}, Per-Session: ${perSessionClient.hashCode()}"
                }
            }
        }

        val stallThresholdMs = sessionOptions.stallThresholdInMilliseconds
        val stallBufferMultiplier = sessionOptions.bufferMultiplier
        val requiresHelioEvent = sessionOptions.hideEventStreams
        val deriveAdFromManifest = sessionOptions.deriveAdInfoFromManifest
        val apply1080pMemFix = sessionOptions.apply4k60fpsOutOfMemoryTracksWorkaround
        val disableApplyAdStall = sessionOptions.disableAdStallResiliency
        val filterUnsupportedSubtitles = sessionOptions.filterUnsupportedLanguagesTextTracks
        val disableFullNetworkSpeedCheck = sessionOptions.disableFullNetworkSpeedCheck
        val subtitleTextFormatType = sessionOptions.preferredSubtitleFormatType.toHelioTextTrackFormatType()
        // The patcher is kept in a field as well as passed to the settings below.
        createDashManifestPatcherStrategy(response).also {
            dashManifestPatcher = it
        }

        // This is null unless a prefetched item was used. It is set in createMedia, so that step
        // must run before this one for the selector to reach the settings.
        val prefetchBitrateSelector = this.prefetchBitrateSelector
        val latencySamples = networkStats.latencySamples
        val bandwidthSamples = networkStats.bandwidthSamples.toExoBandwidthSamples()
        val vodPlaybackSpeedConfiguration = PlayerSettingOptions.getVodPlaybackSpeedConfiguration(abrConfig)
        val useCachedAllocator = PlayerSettingOptions.useCachedAllocator(abrConfig)
        val videoQualitySelector = this.videoQualitySelector as? MaximumVideoQualitySelectorImpl
        val useDynamicLivePlaybackRateConfiguration = PlayerSettingOptions.useDynamicLivePlaybackRate(abrConfig)
        val useDynamicBookmarkConfiguration = PlayerSettingOptions.useDynamicBookmark(abrConfig)
        val requestTimeOutInMilliSeconds = sessionOptions.requestTimeOutInMilliSeconds
        val allowParallelAudioTracks = sessionOptions.parallelAudioTracks
        val useParallelChunkDownload = PlayerSettingOptions.useParallelChunkDownload(abrConfig)
        val handleAudioFocus = sessionOptions.handleAudioFocus
        // The session options are captured in a local so the factory lambda keeps the options it
        // was built with.
        val options = sessionOptions
        // Builds the track selection parameters for a context, applying the session's minimum quality cap.
        val minQualityParametersFactory = { ctx: Context ->
            val parameters = B0.t_2(B0.s_2(ctx))
            B0.t_2(configurePerMinQualityCap(B0.s_2(parameters), options.minQuality))
        }
        val audioCodecFallback = sessionOptions.audioCodecFallback

        return PlayerSettings(
            releaseTargetBufferInMS,
            minimumBufferMs,
            bufferRefillStrategy,
            sessionOptions.startingBitRate,
            bandwidthFraction,
            tunnelingEnabled,
            isEac3Allowed,
            is60fpsEnabled,
            perSessionOkHttpClient,
            stallThresholdMs,
            stallBufferMultiplier,
            sessionOptions.minDurationForQualityIncreaseMs,
            sessionOptions.maxDurationForQualityDecreaseMs,
            bufferReleaseInMS,
            requiresHelioEvent,
            deriveAdFromManifest,
            apply1080pMemFix,
            exclude4kSupportVideo,
            disableApplyAdStall,
            subtitleTextFormatType,
            filterUnsupportedSubtitles,
            audioVideoOptimizationsCapableAndAllowed,
            disableFullNetworkSpeedCheck,
            dashManifestPatcher,
            prefetchBitrateSelector,
            latencySamples,
            bandwidthSamples,
            videoQualitySelector,
            vodPlaybackSpeedConfiguration,
            useCachedAllocator,
            useDynamicLivePlaybackRateConfiguration,
            requestTimeOutInMilliSeconds,
            useDynamicBookmarkConfiguration,
            allowParallelAudioTracks, audioCodecFallback, useParallelChunkDownload, handleAudioFocus,
            minQualityParametersFactory
        )
    }

    /**
     * This helper will ensure that the new min quality cap declared as using the [Quality] API is
     * taken into account by the player.
     *
     * @param playerSettingBuilder The builder to add the logic to enable min quality cap.
     *
     */
    private fun configurePerMinQualityCap(
        playerSettingBuilder: B0.s_2,
        minQuality: Quality?,
    ): B0.s_2 {
        // All three caps are reset to 0 before the match, so a builder reused from an earlier
        // quality keeps no stale bound. UnconstrainedQuality and null leave every cap at 0.
        playerSettingBuilder.g = 0
        playerSettingBuilder.e = 0
        playerSettingBuilder.f = 0
        return when (minQuality) {
            is ResolutionQuality -> {
                // Each bound is stored one above the requested value. For example, a minimum
                // height of 720 becomes 721, and a null height becomes 0. The same goes for width
                // (1080 becomes 1081) and for bitrate below.
                playerSettingBuilder.e = minQuality.height?.plus(1) ?: 0
                playerSettingBuilder.f = minQuality.width + 1
                videoDebugEventProvider.onMinVideoResolutionCapChanged(
                    minQuality.height,
                    minQuality.width
                )
                playerSettingBuilder
            }

            is BitrateQuality -> {
                // A bitrate minimum of 3000000 is stored as 3000001. The resolution fields stay at
                // 0, so only one kind of cap is active at a time.
                playerSettingBuilder.g = minQuality.quality.plus(1)
                videoDebugEventProvider.onMinVideoBitrateCapChanged(minQuality.quality)
                playerSettingBuilder
            }

            is UnconstrainedQuality -> playerSettingBuilder
            null -> playerSettingBuilder
        }
    }

    /**
     * The next CDN is tried only while CDNs remain and main-asset playback has not yet begun.
     */
    private fun canFetchNextAvailableCdn(): Boolean =
        mediaFactory.hasAvailableCdns() && !startedPlaybackWithinMainAsset

    private fun checkOfflineLicenseBeforePlayback(url: String) {
        val license = offlineLicenseManager.findLicense(url) ?: return

        val currentTime = System.currentTimeMillis()
        // A value of -1 on either bound means it is not set and is never checked. The license is
        // rejected if it is not valid yet or has already expired, compared with the current
        // wall-clock time.
        if (license.validFrom != -1L && license.validFrom > currentTime ||
            license.expiresAt != -1L && license.expiresAt < currentTime
        ) {
            val validFrom =
                if (license.validFrom == -1L) "NOT SPECIFIED" else dateUtil.dateFormat.format(
                    Date(license.validFrom)
                )
            val expiresOn =
                if (license.expiresAt == -1L) "NOT SPECIFIED" else dateUtil.dateFormat.format(
                    Date(license.expiresAt)
                )
            val errorMsg =
                "Drm license is not currently valid or it has expired (valid from $validFrom; expires on $expiresOn)"
            Log.error(tag) { errorMsg }
            // Throwing here stops media creation, so the license event below is never sent for a
            // license that is not valid at this time.
            throw PlayerException("DLE", errorMsg)
        }

        // The license is stored only after it passes the time check. Listeners are told about
        // forced software decoding only after that point.
        downloadEventManager.sendEvent(LicenseEvent(license))
        offlineLicense = license

        // Check the forced software-backed drm key decoding for offline license.
        forEachListener { listener ->
            listener.setForceSoftwareDecoding(isForceSoftwareBackedDrmKeyDecoding())
        }
    }

    override suspend fun collect(): PlaybackData = PlaybackData(lastKnownPlayhead)

    private fun createHelioVideoViewProvider(): VideoViewProvider {
        val licensedProtected = isLicenseProtected()
        val shouldUseVideoSurfaceView = sessionOptions.requestPlayerAnimation
        // Tunneling is requested only for live assets, and only on Fire TV or on high-end
        // hardware. It is false when no playout response is known yet.
        val requestTunneling = PlaybackType.isLive(playoutResponse?.assetType) &&
            (videoPlayerView.context.isFireTV() || capabilities.hardware.isHardwareHighEnd)

        // This has to run on the main thread because it touches the video view to build the player
        // surface.
        ThreadChecks.assertMainThread()
        videoPlayerView.getPlayerView(licensedProtected, shouldUseVideoSurfaceView)
        return VideoPlayerViewProvider(
            videoPlayerView,
            licensedProtected,
            shouldUseVideoSurfaceView,
            requestTunneling
        )
    }

    private fun createMedia(response: PlayoutResponse, loadParams: PlayerEngineLoadParams): MediaItem {
        // A prefetched item takes priority and also installs the prefetch bitrate selector.
        // Without one, media is built from the playout response using the caller's URL
        // transformer.
        val media = (loadParams.prefetchedItem as PrefetchedItem?)?.let {
            Log.trace(tag) {
                "vpt-1767 *** use prefetched item ***"
            }
            prefetchBitrateSelector = kodein.direct.instance<PrefetchBitrateSelector>()
            mediaFactory.fromPrefetchCache(
                this.playerComponentFactory,
                response,
                it.cacheEntry
            )
        } ?: run {
            Log.trace(tag) { "vpt-1767 *** from playout response ***" }
            val urlTransformer = loadParams.urlTransformer
            mediaFactory.fromPlayoutResponse(this.playerComponentFactory, response, urlTransformer)
        }
        // Offline media has its stored DRM license checked before it is returned. An invalid
        // license throws here instead of failing during playback.
        if (media is OfflineMediaItem) {
            checkOfflineLicenseBeforePlayback(response.session.streamUrl)
        }
        return media
    }

    private fun clearMediaItems() {
        // Once the player is released, its media items are not cleared. The flag is volatile so
        // that a release on another thread is seen here.
        if (!isPlayerReleased) {
            player?.clearMediaItems()
        }
    }

    private fun clearBuffer(nextMaximumBitrateBps: Int) {
        player?.let { currentPlayer ->
            // find the available video track closest to the target bitrate
            val selectedVideoTrack = currentPlayer.videoTracks.values.minByOrNull {
                // The track with the smallest absolute distance from the target bitrate is picked.
                // If the player has no video tracks, the method returns and nothing changes.
                abs(nextMaximumBitrateBps.toDouble() - it.bitrate)
            } ?: return
            // get current track in use by the player
            val currentlySelectedTrack =
                currentPlayer.selectedTracks[TrackType.VIDEO] ?: return
            // if lower bitrate track selected clear current buffer to switch down
            if (currentlySelectedTrack.bitrate > selectedVideoTrack.bitrate) {
                currentPlayer.selectTrack(selectedVideoTrack)
                // apply the track again after a short delay
                mainHandler.postDelayed(
                    {
                        player?.reselectTrack(selectedVideoTrack)
                    },
                    50L
                )
            }
        }
    }

    private fun currentTextTrackMetaData(): List<TextTrackMetaData> =
        PlayerEngineTrackUtils.getTextTrackMetaData(player, sessionOptions.preferredSubtitleFormatType)

    private fun currentAudioTrackMetaData(): List<AudioTrackMetaData> =
        PlayerEngineTrackUtils.getAudioTrackMetaData(player, capabilities)
}
