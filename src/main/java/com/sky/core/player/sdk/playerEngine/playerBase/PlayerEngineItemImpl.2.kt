package com.sky.core.player.sdk.playerEngine.playerBase

import M1.InitializationFlags
import Q5.PlaybackSession
import R1.AltContentItem
import R1.AltContentType
import R1.AsyncAltContentProvider
import R1.ScteSignal
import T3.CacheStatsSnapshot
import T3.LoadStatsTracker
import V1.HelioVideoEngine
import Z.ChunkUtils
import b2.DrmConfig
import b2.HelioDrmKeyDelegate
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.util.ObservableCap
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.toCommon
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.ui.VideoPlayerView
import i.PlayerHolder
import j2.MediaItem
import java.util.concurrent.atomic.AtomicBoolean
import y2.AdBreakCompleteEvent
import y2.AdBreakStartedEvent
import y2.AdInfoEvent
import y2.AdaptiveTrackSelectionChangedEvent
import y2.AllocCacheStatsEvent
import y2.AudioCapabilitiesChangedEvent
import y2.BandwidthSampleEvent
import y2.BitrateChangedEvent
import y2.BufferingEvent
import y2.CacheReadEvent
import y2.CacheWriteEvent
import y2.ChunkLoadedEvent
import y2.DroppedFramesEvent
import y2.FrameRateChangedEvent
import y2.ElteRoCompleteEvent
import y2.LoadCanceledEvent
import y2.LoadErrorEvent
import y2.LoadErrorHandlingEvent
import y2.LoadStartedEvent
import y2.ManifestAdEvent
import y2.ManifestDownloadEvent
import y2.ManifestMinimumUpdatePeriodEvent
import y2.ManifestParseEvent
import y2.MetadataEvent
import y2.PlaybackInfoEvent
import y2.PlaybackSpeedChangeEvent
import y2.PlaybackSuppressionReasonEvent
import y2.PlayerErrorEvent
import y2.PlayerFormatFallbackEvent
import y2.PlayerStateChangedEvent
import y2.PositionDiscontinuityEvent
import y2.PreloadErrorEvent
import y2.PreloadEvent
import y2.ProducerReferenceTimeChangedEvent
import y2.SeekCompletedEvent
import y2.SeekEvent
import y2.SeekStartedEvent
import y2.ThumbnailDataEvent
import y2.TimelineChangedEvent
import y2.TracksChangedEvent
import y2.VideoFrameEvent
import y2.VideoSizeChangedEvent
import y2.VolumeChangedEvent
import y2.WarningEvent
import y3.LogLevel

abstract class PlayerEngineItemImpl(
    private val videoPlayerView: VideoPlayerView
) : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {

    private var currentMaxBitrateCap: Int? = null

    private var drmConfig: DrmConfig? = null

    var player: HelioVideoEngine? = null
        private set

    private var playoutResponse: PlayoutResponse? = null

    private var trackSelectorCap: ObservableCap? = null

    private var videoEngineBuilder: HelioVideoEngineBuilder = HelioVideoEngineBuilder()

    /**
     * Atomic so only one caller can move it from false to true and start ticker-based sampling
     * once per engine.
     */
    private var tickerBasedSamplingStarted = AtomicBoolean(false)

    /**
     * Volatile so that the release flag set during buildPlayer is seen by other threads that check
     * it.
     */
    @Volatile
    private var isPlayerReleased = false

    /**
     * Reused snapshot objects that onAllocCacheStats overwrites in place, so readers always see
     * the latest totals.
     */
    private val allocCacheReadStats = CacheStatsSnapshot()

    private val allocCacheWriteStats = CacheStatsSnapshot()

    /**
     * Reports no alternate content. It returns an empty list and the NONE type.
     */
    inner class NoOpAsyncAdProvider : AsyncAltContentProvider {
        override suspend fun getAltContent(): List<AltContentItem> {
            return emptyList()
        }

        override fun getSupportedType(): AltContentType {
            return AltContentType.NONE
        }
    }

    // Appends a short summary of the playback initialization state, e.g. "[f: true, j: st, b: nil, r: 0]"
    private fun String.appendPlaybackInitializationFlags(): String {
        val flags = StringBuilder("[f: ")
            .append(
                when (InitializationFlags.state) {
                    -1 -> "nil"
                    1 -> "true"
                    else -> "false"
                }
            )
            .append(", j: ")
            .append(
                (PlaybackSession.sessionItem as? OvpSessionItem)?.sessionData?.journeyContext?.let { journeyContext ->
                    when (journeyContext) {
                        JourneyContext.BINGE -> "bi"
                        JourneyContext.STANDARD -> "st"
                        JourneyContext.ASSET_RETRY -> "ar"
                        JourneyContext.VPF_RETRY -> "vr"
                        JourneyContext.ERROR_RETRY -> "er"
                        JourneyContext.AUTOPLAY -> "ap"
                        JourneyContext.PRE_FETCH -> "pf"
                        JourneyContext.LIVE_PREVIEW -> "lp"
                        JourneyContext.IMMERSIVE_HIGHLIGHTS -> "ih"
                        JourneyContext.MINI_PLAYER -> "mp"
                        JourneyContext.UMV_REFRESH -> "ur"
                        JourneyContext.VIEWING_MODES -> "vm"
                        JourneyContext.CONTENT_HIGHLIGHT -> "ch"
                    }
                } ?: "--"
            )
            .append(", b: nil, r: ")
            .append(PlaybackSession.retryCount)
            .append("]")
            .toString()
        return "$this - $flags"
    }

    /**
     * The returned delegate overrides nothing, so it relies only on the interface's default
     * members.
     */
    private fun DrmDelegate.asHelioDrmKeyDelegate(): HelioDrmKeyDelegate {
        return object : HelioDrmKeyDelegate {
        }
    }

    /**
     * Every sample is logged to the ad hoc listeners at verbose level, then recorded as bytes
     * loaded over duration. For example, 500000 bytes over 1000 ms gives one sample.
     */
    private fun onBandwidthSample(event: BandwidthSampleEvent) {
        fireAdHocListeners(event, true, LogLevel.VERBOSE)
        val sample = NetworkStats.BandwidthSample(event.bytesLoaded, event.durationMs)
        networkStats.addBandwidthSample(sample)
    }

    private fun onBitrateChanged(event: BitrateChangedEvent) {
        handleBitrateChanged(event)
    }

    private fun onAdaptiveTrackSelectionChanged(event: AdaptiveTrackSelectionChangedEvent) {
        handleAdaptiveTrackSelectionChangedEvent(event)
    }

    /**
     * Describes the chunk before counting it, so the chunk is read while the event is current.
     */
    private fun onChunkLoaded(tracker: LoadStatsTracker, event: ChunkLoadedEvent) {
        ChunkUtils.describe(event.chunk)
        tracker.onChunkLoaded()
    }

    private fun onCacheRead(tracker: LoadStatsTracker, event: CacheReadEvent) {
        tracker.onCacheRead()
    }

    private fun onLoadCanceled(tracker: LoadStatsTracker, event: LoadCanceledEvent) {
        handleLoadCanceledEvent(event, tracker)
    }

    private fun onVideoFrame(tracker: LoadStatsTracker, event: VideoFrameEvent) {
        event.frame.toCommon()
        tracker.onVideoFrame()
    }

    private fun onCacheWrite(tracker: LoadStatsTracker, event: CacheWriteEvent) {
        tracker.onCacheWrite()
    }

    /**
     * Copies the engine's absolute read and write totals into the snapshots, replacing the old
     * values rather than adding to them. The tracker is told only after both snapshots are
     * updated.
     */
    private fun onAllocCacheStats(tracker: LoadStatsTracker, event: AllocCacheStatsEvent) {
        val readStats = event.readStats
        allocCacheReadStats.count = readStats.count
        allocCacheReadStats.totalBytes = readStats.totalBytes
        allocCacheReadStats.totalTimeMs = readStats.totalTimeMs
        val writeStats = event.writeStats
        allocCacheWriteStats.count = writeStats.count
        allocCacheWriteStats.totalBytes = writeStats.totalBytes
        allocCacheWriteStats.totalTimeMs = writeStats.totalTimeMs
        tracker.onAllocCacheStats()
    }

    private fun onDroppedFrames(event: DroppedFramesEvent) {
        handleDroppedFrames(event)
    }

    private fun onFrameRateChanged(event: FrameRateChangedEvent) {
        handleFrameRateChangedEvent(event)
    }

    private fun onBuffering(event: BufferingEvent) {
        handleBuffering(event)
    }

    private fun onTimelineChanged(event: TimelineChangedEvent) {
        handleTimelineChanged(event)
    }

    private fun onProducerReferenceTimeChanged(event: ProducerReferenceTimeChangedEvent) {
        handleProducerReferenceTimeChangedEvent(event)
    }

    private fun onPlayerStateChanged(event: PlayerStateChangedEvent) {
        handlePlayerStateChanged(event)
    }

    private fun onPlaybackSuppressionReason(event: PlaybackSuppressionReasonEvent) {
        handlePlaybackSuppressionReason(event)
    }

    private fun onPlayerError(event: PlayerErrorEvent) {
        handlePlayerError(event)
    }

    private fun onSeek(event: SeekEvent) {
        handleSeek(event)
    }

    private fun onVideoSizeChanged(event: VideoSizeChangedEvent) {
        handleVideoSizeChangedEvent(event)
    }

    private fun onVolumeChanged(event: VolumeChangedEvent) {
        handleVolumeChanged(event)
    }

    /**
     * Track changes are held back while an ad is in progress, so track handling does not run in
     * the middle of an ad.
     */
    private fun onTracksChanged(event: TracksChangedEvent) {
        delayEventIfAdStillInProgress { handleTracksChangedEvent(event) }
    }

    private fun onAudioCapabilitiesChanged(event: AudioCapabilitiesChangedEvent) {
        handleAudioCapabilitiesChangedEvent(event)
    }

    private fun onAdBreakStarted(event: AdBreakStartedEvent) {
        handleAdBreakStarted(event)
    }

    private fun onAdBreakComplete(event: AdBreakCompleteEvent) {
        handleAdBreakCompleteEvent(event)
    }

    private fun onElteRoComplete(event: ElteRoCompleteEvent) {
        handleElteRoCompleteEvent(event)
    }

    private fun onLoadStarted(event: LoadStartedEvent) {
        handleLoadStartedEvent(event)
    }

    private fun onLoadError(event: LoadErrorEvent) {
        handleLoadErrorEvent(event)
    }

    private fun onWarning(event: WarningEvent) {
        handleWarningEvent(event)
    }

    private fun onPlayerFormatFallback(event: PlayerFormatFallbackEvent) {
        handlePlayerFormatFallbackEvent(event)
    }

    private fun onPositionDiscontinuity(event: PositionDiscontinuityEvent) {
        handlePositionDiscontinuityEvent(event)
    }

    private fun onThumbnailData(event: ThumbnailDataEvent) {
        handleThumbnailDataEvent(event)
    }

    private fun onAdInfo(event: AdInfoEvent) {
        fireAdHocListeners(event)
    }

    private fun onPlaybackInfo(event: PlaybackInfoEvent) {
        fireAdHocListeners(event)
    }

    private fun onSeekStarted(event: SeekStartedEvent) {
        fireAdHocListeners(event, true, LogLevel.VERBOSE)
    }

    private fun onSeekCompleted(event: SeekCompletedEvent) {
        fireAdHocListeners(event, true, LogLevel.VERBOSE)
    }

    /**
     * Only forwards to listeners. onWarning is the path that runs handleWarningEvent.
     */
    private fun onWarningForListeners(event: WarningEvent) {
        fireAdHocListeners(event)
    }

    private fun onMetadata(event: MetadataEvent) {
        handleMetadataEvent(event)
    }

    private fun onManifestAd(event: ManifestAdEvent) {
        handleManifestAdEvent(event)
    }

    private fun onManifestDownload(event: ManifestDownloadEvent) {
        handleManifestDownloadEvent(event)
    }

    private fun onManifestParse(event: ManifestParseEvent) {
        handleManifestParseEvent(event)
    }

    private fun onManifestMinimumUpdatePeriod(event: ManifestMinimumUpdatePeriodEvent) {
        handleManifestMinimumUpdatePeriodEvent(event)
    }

    private fun onScteSignal(signal: ScteSignal) {
        handleScteSignals(signal)
    }

    /**
     * Listeners are told before the speed change is handled, so they see the event even if
     * handling fails.
     */
    private fun onPlaybackSpeedChange(event: PlaybackSpeedChangeEvent) {
        fireAdHocListeners(event, true, LogLevel.VERBOSE)
        handlePlaybackSpeedChangeEvent(event)
    }

    private fun onLoadErrorHandling(event: LoadErrorHandlingEvent) {
        onLoadErrorHandlingEvent(event)
    }

    private fun onPreload(event: PreloadEvent) {
        handlePreloadEvent(event)
    }

    private fun onPreloadError(event: PreloadErrorEvent) {
        handlePreloadErrorEvent(event)
    }

    private fun buildHelioVideoEngine(media: MediaItem): HelioVideoEngine {
        return videoEngineBuilder.build(videoPlayerView.context, media, createHelioVideoViewProvider())
    }

    /**
     * Rebuilds the engine for a new media item. The old engine is released first, so at most one
     * engine is held at a time, and per-item state is reset after the new one is assigned.
     */
    private fun buildPlayer(media: MediaItem) {
        releasePlayer()
        if (sessionOptions.startWithDebugVideoViewVisible) {
            showDebugVideoView()
        }
        // The engine is built with the view's context and a fresh view provider. It uses the
        // shared builder, so anything configured on videoEngineBuilder applies to every rebuild.
        player = buildHelioVideoEngine(media)
        isPlayerReleased = false
        // Reapplies the last requested bitrate cap to the current track selector cap. A null cap
        // is written through as null, and nothing happens while trackSelectorCap itself is null.
        trackSelectorCap?.cap = currentMaxBitrateCap
        isPlayerReleased = false
        // Start-muted and the preferred audio language are applied after the engine exists,
        // because both act on the new player instance.
        if (sessionOptions.startMuted) {
            mute(true)
        }
        sessionOptions.preferredAudioLang?.let { preferredAudioLang ->
            player?.let { (it as PlayerHolder).setPreferredAudioLanguages(preferredAudioLang) }
        }
        // DRM config is worked out again from the current playout response on every build. It
        // stays null when there is no response, no protection type, or the type is DrmType.None.
        drmConfig = playoutResponse?.protection?.type
            ?.takeUnless { it == DrmType.None }
            ?.let { getDrmConfiguration(it) }
        // Cleared on each rebuild so the ticker-based sampling can start again for the new engine.
        tickerBasedSamplingStarted.set(false)
    }
}
