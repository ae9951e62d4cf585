package com.sky.core.player.sdk.playerEngine.playerBase

import altcontent.AltContentEvent
import altcontent.AsyncAltContentProvider
import android.view.ViewGroup
import androidx.core.view.children
import androidx.media3.common.C
import androidx.media3.ui.SubtitleView
import bandwidth.ExoBandwidthSample
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.ui.VideoPlayerView
import engine.HelioVideoEngine
import events.AdBreakFinishedEvent
import events.AdBreakStartedEvent
import events.AdErrorEvent
import events.AdImpressionEndEvent
import events.AdManifestLoadErrorEvent
import events.BookmarkMissedEvent
import events.BufferingEvent
import events.CdnSwitchEvent
import events.DownstreamFormatChangedEvent
import events.DroppedFramesEvent
import events.InternalErrorEvent
import events.LoadErrorHandlingEvent
import events.LocalSsaiBookmarkEvent
import events.ManifestAdEvent
import events.ManifestChangedEvent
import events.ManifestLoadErrorEvent
import events.ManifestLoadingStartedEvent
import events.ManifestParseEvent
import events.MediaItemTransitionEvent
import events.MetadataEvent
import events.PausedEvent
import events.PlaybackSpeedChangeEvent
import events.PlaybackStalledEvent
import events.PlayerErrorEvent
import events.PlayerEvent
import events.PlayerReadyEvent
import events.PlayingEvent
import events.RenderedFirstFrameEvent
import events.SeekProcessedEvent
import events.SsaiSkippingEvent
import events.ThumbnailDataEvent
import events.TimedEvent
import events.TimedMetadataEvent
import events.TimelineChangedEvent
import events.TrackFormatsEvent
import events.VideoBitrateChangedEvent
import events.VolumeChangedEvent
import events.WebSsaiBookmarkEvent
import events.VelnodexSessionCancelledEvent
import events.VelnodexSessionPopulatedEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogPriority
import logging.Logger
import preload.PreloadListener
import subtitles.SubtitleAppearance
import timeline.SeekableTimeRange

abstract class PlayerEngineItemImpl : AbstractPlayerEngineItem(), DataCollector<PlaybackData>,
    PlaybackErrorInducer {
    var asyncAltContentProvider: AsyncAltContentProvider? = null
        private set
    override var buildPlayerForPreload: Boolean = false
        private set
    private var currentAudioTrackBitrate: Int = 0
    private var currentMaxBitrateCap: Int? = null
    private var currentMaxResolutionCap: Pair<Int, Int>? = null
    private val adHocListeners = mutableListOf<AdHocHandler<*>>()
    private val videoPlayerView: VideoPlayerView
    private var thumbnailManager: ThumbnailManager? = null
    private var hasNotifiedListenersThatStreamHasThumbnails: Boolean = false
    internal lateinit var tickerChannel: ReceiveChannel<Unit>
    private var tickerBasedSamplingStarted: AtomicBoolean = AtomicBoolean(false)
    var player: HelioVideoEngine? = null
        private set
    private var stallType: DualMethodStallChecker.StallType? = null
    internal val tag = javaClass.simpleName
    private var videoDebugEventProvider: VideoDebugEventProvider
    private var currentSeekableTimeRange: SeekableTimeRange

    @Volatile
    private var isPlayerReleased = false

    /**
     * Lazy, so the subtitle view lookup and the cue clearing run once, on first access; later
     * reads return the cached result and clear nothing.
     */
    private val stuckSubtitleRemover by lazy {
        (videoPlayerView as ViewGroup).children.filterIsInstance<SubtitleView>().firstOrNull()
            ?.setCues(emptyList())
    }

    private fun stopTickerBasedSampling() {
        // The flag is reset before the channel is cancelled, so sampling can be started again
        // later.
        tickerBasedSamplingStarted.set(false)
        tickerChannel.cancel()
        getDeviceHealthCollector().stop()
    }

    private fun List<NetworkStats.BandwidthSample>.toExoBandwidthSamples(): List<ExoBandwidthSample> =
        map { ExoBandwidthSample(it.bytesTransferred, it.elapsedMs) }

    private fun TimedEvent.toPresentationTimeInMillis(): Duration =
        (timeMs + currentSeekableTimeRange.start - 60000L).milliseconds

    private fun tryOtherCdnOrRaiseError(exception: Exception) {
        // While another CDN can still be fetched, the error is reported as an ad error if it
        // applies and playback moves to the next CDN instead of failing.
        if (canFetchNextAvailableCdn()) {
            maybeNotifyAdError(exception)
            handleCdnSwitching(exception)
            return
        }
        // The error is fatal when playback has already reached PLAYING, or when no CDNs are left
        // to try.
        notifyPlayerFatalError(
            exception,
            getStateHistory().contains(PlayerState.PLAYING) || !getMediaFactory().hasAvailableCdns()
        )
    }

    private fun updateVideoQuality(shouldClearBuffer: Boolean = false) {
        // The audio track's share is taken off the overall bitrate cap
        val maxVideoBitrate = currentMaxBitrateCap?.let { it - currentAudioTrackBitrate }
        Logger.debug(tag) {
            "Setting max video bitrate: $maxVideoBitrate ($currentMaxBitrateCap cap - " +
                "$currentAudioTrackBitrate audio) and max resolution: $currentMaxResolutionCap"
        }
        getVideoQualitySelector().setMaximumVideoQuality(maxVideoBitrate, currentMaxResolutionCap)
        videoDebugEventProvider.onMaxVideoBitrateCapChanged(maxVideoBitrate, currentMaxBitrateCap)
        currentMaxResolutionCap?.let {
            videoDebugEventProvider.onMaxVideoResolutionCapChanged(it.first, it.second)
        }
        // The buffer is only cleared when a cap is in force, because clearBuffer needs a concrete
        // bitrate.
        if (shouldClearBuffer && maxVideoBitrate != null) {
            clearBuffer(maxVideoBitrate)
        }
    }

    private fun warmThumbnailCache() {
        val player = player ?: return
        val manager = thumbnailManager ?: return
        // Without thumbnails, listeners are not told the stream has any and the cache is not
        // warmed.
        if (manager.availableThumbnails().isEmpty()) return
        forEachListener { it.streamHasValidThumbnails() }
        // Listeners are told about thumbnails even when the cache is not warmed afterwards.
        hasNotifiedListenersThatStreamHasThumbnails = true
        if (!manager.shouldWarmCache()) return
        getAsyncCoroutineScope().launch {
            // The duration is read on the main thread, while warming the cache runs on the async
            // scope.
            val duration = withContext(getMainThreadCoroutineScope().coroutineContext) {
                player.getDurationMs()
            }
            manager.warmCache(duration)
            // Completion is reported back on the main thread.
            getMainThreadCoroutineScope().launch {
                notifyThumbnailsReady()
            }
        }
    }

    override fun addListener(listener: PlayerEngineItemListener) {
        // Adding is idempotent; a listener already present is not added a second time.
        if (getEventConsumer().contains(listener)) {
            return
        }
        getEventConsumer().add(listener)
    }

    override fun addPreloadListener(listener: PreloadListener) {
        // Adding is idempotent; a preload listener already present is not added a second time.
        if (getPreloadListeners().contains(listener)) {
            return
        }
        getPreloadListeners().add(listener)
    }

    /**
     * Adds a description of the detected stall type and the frame rate to a message; with no stall
     * type the text comes back unchanged.
     */
    fun String.appendStallCheckType(): String = when (stallType) {
        DualMethodStallChecker.StallType.POSITION_STUCK ->
            "$this - Playback Position Stuck - ${videoPlayerView.frameRateInfo()}"
        DualMethodStallChecker.StallType.POSITION_STUCK_FASTER_THAN_FPS ->
            "$this - Playback Position Stuck Faster Than FPS - ${videoPlayerView.frameRateInfo()}"
        DualMethodStallChecker.StallType.ZERO_FPS ->
            "$this - 0 FPS - ${videoPlayerView.frameRateInfo()}"
        null -> this
    }

    override fun availableSubtitles(): List<TextTrackMetaData> {
        return currentTextTrackMetaData()
            .filter {
                !it.forced
            }
            .map {
                TextTrackMetaData(
                    id = it.id,
                    name = it.name,
                    language = it.language,
                    label = it.label,
                    isSelected = it.isSelected
                )
            }
    }

    /**
     * DroppedFramesEvent is registered twice, feeding both handleDroppedFrames and
     * handleViewportState.
     */
    fun bindEvents(builder: HelioVideoEngineBuilder) {
        builder.addEventListener(PlayerReadyEvent::class.java) { handlePlayerReady(it) }
        builder.addEventListener(ManifestParseEvent::class.java) { handleManifestParseEvent(it) }
        builder.addEventListener(TrackFormatsEvent::class.java) { handleTrackFormats(it) }
        builder.addEventListener(PlayingEvent::class.java) { handlePlaying(it) }
        builder.addEventListener(PausedEvent::class.java) { handlePaused(it) }
        builder.addEventListener(BufferingEvent::class.java) { handleBuffering(it) }
        builder.addEventListener(RenderedFirstFrameEvent::class.java) { handleRenderedFirstFrame(it) }
        builder.addEventListener(DownstreamFormatChangedEvent::class.java) { handleDownstreamFormatChanged(it) }
        builder.addEventListener(PlayerErrorEvent::class.java) { handlePlayerError(it) }
        builder.addEventListener(MediaItemTransitionEvent::class.java) { handleMediaItemTransition(it) }
        builder.addEventListener(SeekProcessedEvent::class.java) { handleSeekProcessed(it) }
        builder.addEventListener(MetadataEvent::class.java) { handleMetadata(it) }
        builder.addEventListener(TimelineChangedEvent::class.java) { handleTimelineChanged(it) }
        builder.addEventListener(VolumeChangedEvent::class.java) { handleVolumeChanged(it) }
        builder.addEventListener(TimedMetadataEvent::class.java) { handleTimedMetadata(it) }
        builder.addEventListener(LocalSsaiBookmarkEvent::class.java) { handleLocalSsaiBookmark(it) }
        builder.addEventListener(WebSsaiBookmarkEvent::class.java) { handleWebSsaiBookmark(it) }
        builder.addEventListener(CdnSwitchEvent::class.java) { handleCdnSwitch(it) }
        builder.addEventListener(SsaiSkippingEvent::class.java) { handleSsaiSkipping(it) }
        builder.addEventListener(VelnodexSessionPopulatedEvent::class.java) { handleVelnodexSessionPopulated(it) }
        builder.addEventListener(VelnodexSessionCancelledEvent::class.java) { handleVelnodexSessionCancelled(it) }
        builder.addEventListener(DroppedFramesEvent::class.java) { handleDroppedFrames(it) }
        builder.addEventListener(ManifestLoadErrorEvent::class.java) { handleManifestLoadError(it) }
        builder.addEventListener(ManifestLoadingStartedEvent::class.java) { handleManifestLoadingStarted(it) }
        builder.addEventListener(ThumbnailDataEvent::class.java) { handleThumbnailDataEvent(it) }
        builder.addEventListener(BookmarkMissedEvent::class.java) { handleBookmarkMissed(it) }
        builder.addEventListener(AdBreakStartedEvent::class.java) { handleAdBreakStarted(it) }
        builder.addEventListener(AdBreakFinishedEvent::class.java) { handleAdBreakFinished(it) }
        builder.addEventListener(PlaybackStalledEvent::class.java) { handlePlaybackStalled(it) }
        builder.addEventListener(DroppedFramesEvent::class.java) { handleViewportState(it) }
        builder.addEventListener(AdImpressionEndEvent::class.java) { handleAdImpressionEnd(it) }
        builder.addEventListener(ManifestAdEvent::class.java) { handleManifestAdEvent(it) }
        builder.addEventListener(AdErrorEvent::class.java) { handleAdError(it) }
        builder.addEventListener(AdManifestLoadErrorEvent::class.java) { handleAdManifestLoadError(it) }
        builder.addEventListener(VideoBitrateChangedEvent::class.java) { handleVideoBitrateChanged(it) }
        builder.addEventListener<AltContentEvent> { handleAltContent(it) }
        builder.addEventListener(PlaybackSpeedChangeEvent::class.java) { handlePlaybackSpeedChangeEvent(it) }
        builder.addEventListener(LoadErrorHandlingEvent::class.java) { onLoadErrorHandlingEvent(it) }
        builder.addEventListener(InternalErrorEvent::class.java) { handleInternalError(it) }
        builder.addEventListener(ManifestChangedEvent::class.java) { handleManifestChanged(it) }
    }

    override fun clear() {
        disposeView()
    }

    override suspend fun collect(): PlaybackData {
        // A non-local return from inside run; without a player, empty PlaybackData is returned.
        player?.run {
            return PlaybackData(
                peakBandwidthMPS = getBandwidth(),
                currentPercentile = positionMsWithOffset.milliseconds,
                bitrate = getLatestBitrate(),
                dragCount = getDragCount(),
                dragPercentile = getTotalTimeInDrag(),
                currentVideoBitrate = VideoBitrateGlobal.value,
                droppedFrames = VideoPlayerViewObject.videoPlayerView?.errorDroppedFrames,
                responseStatusCode = null,
                issuesList = null,
            )
        }
        return PlaybackData()
    }

    override fun disableSubtitles() {
        // After turning subtitles off, any track still marked selected is looked up by index among
        // the engine's tracks and passed back to selectSubtitle.
        player?.disableSubtitles(null)
        availableSubtitles()
            .firstOrNull { it.isSelected }
            ?.let { selectedSubtitle ->
                // The subtitle id is the position of the track among the engine's subtitle tracks
                player?.getAvailableSubtitles()
                    ?.values
                    ?.toList()
                    ?.getOrNull(selectedSubtitle.id)
                    ?.let { player?.selectSubtitle(it) }
            }
    }

    override fun disposeView() {
        // Guards against a second release; the flag is volatile, so a release on one thread is
        // seen by callers on others.
        if (isPlayerReleased) return

        Logger.info(tag) { "disposeView() called for $this" }

        stop()
        unregisterToFullScreenEvent()
        hideDebugVideoView()
        // The released flag is only set when a player exists, so a call made before the player is
        // built still runs stop and the view teardown again later.
        player?.let { player: HelioVideoEngine ->
            isPlayerReleased = true
            player.release()
        }
    }

    override fun enableSubtitles(appearance: SubtitleAppearance) {
        setSubtitleAppearance(appearance)
        player?.let {
            val trackSelector = it.trackSelector
            val parametersBuilder = trackSelector.buildUponParameters()
            // Clears the text overrides and re-enables the text track type so the track selector
            // can pick a subtitle track again.
            parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
            parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            trackSelector.setParameters(parametersBuilder.build())
        }
    }

    fun fireAdHocListeners(event: PlayerEvent, log: Boolean, priority: LogPriority) {
        if (log) {
            Logger.log(priority, tag) { "Firing ad hoc listeners for $event" }
        }
        // Filtering makes a new list first, so removing a handler from adHocListeners inside
        // forEach does not disturb the iteration; handlers match only on the exact event class,
        // not on subclasses.
        adHocListeners
            .filter { event::class == it.eventClass }
            .forEach { handler ->
                // A handler that returns true has done its work and is removed
                @Suppress("UNCHECKED_CAST")
                (handler as AdHocHandler<PlayerEvent>).action(event)
                    .takeIf { it }
                    ?.let { adHocListeners.remove(handler) }
            }
    }
}
