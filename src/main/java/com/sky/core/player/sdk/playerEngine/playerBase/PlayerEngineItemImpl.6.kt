package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.HelioErrorCodeMapping
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.TickerArgs
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import errors.PlayerError
import event.PlayerEngineEvent
import event.PreloadEvent
import event.PreloadStatus
import event.ProducerReferenceTimeEvent
import event.SeekEvent
import event.ThumbnailDataEvent
import event.TimelineChangedEvent
import event.TracksChangedEvent
import event.VideoSizeChangedEvent
import event.VolumeChangedEvent
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger
import media.MediaItem
import offline.OfflineLicense
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import thumbnail.ThumbnailSource
import timeline.StitchedTimelineEntry
import timeline.applyAdBreaks
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("LongParameterList", "LargeClass", "TooManyFunctions", "UnnecessaryAbstractClass", "kotlin:S6518")
abstract class PlayerEngineItemImpl :
    AbstractPlayerEngineItem(),
    DataCollector<PlaybackData>,
    PlaybackErrorInducer {

    private var currentInProgressAdBreak: AdBreakData? = null
    private var isSsaiEnabled = false
    private var offlineLicense: OfflineLicense? = null
    private var playoutResponse: PlayoutResponse? = null
    private var thumbnailManager: ThumbnailManager? = null
    private var tickerChannel: ReceiveChannel<Unit>? = null
    private val videoPlayerView: VideoPlayerView
    private val capabilities: Capabilities
    private val configuration: Configuration
    private val playbackType: PlaybackType
    private val kodein: DI
    private val tag: String
    private var videoEngineBuilder: HelioVideoEngineBuilder? = null
    private val stitchedTimelinePool: Queue<StitchedTimelineEntry>
    private var tickerBasedSamplingStarted = AtomicBoolean(false)
    private val mediaToSessionItemMap: ConcurrentHashMap<MediaItem, SessionItem>

    private val helioAudioTrackFilter by lazy {
        HelioAudioTrackFilterAdapter(
            kodein.direct.instance<Capabilities, AudioTrackFilter>(arg = capabilities),
            capabilities,
        )
    }

    private fun handlePreloadEvent(preloadEvent: PreloadEvent) {
        // Preload events for media that has no mapped session item are dropped without notice.
        mediaToSessionItemMap[preloadEvent.mediaItem]?.let { sessionItem ->
            when (preloadEvent.status) {
                PreloadStatus.PRELOAD_START -> forEachPreloadListener { it.onPreloadStart(sessionItem) }
                PreloadStatus.PRELOAD_PROGRESS -> forEachPreloadListener { it.onPreloadProgress(sessionItem) }
                PreloadStatus.PRELOAD_COMPLETE -> forEachPreloadListener { it.onPreloadComplete(sessionItem) }
            }
        }
    }

    private fun handleProducerReferenceTimeChangedEvent(producerReferenceTime: ProducerReferenceTimeEvent) {
        forEachListener { it.baseProducerReferenceTimeInitialised(producerReferenceTime.referenceTime) }
    }

    private fun handleSeek(seekEvent: SeekEvent) {
        // The seek is launched on the main-thread scope because seeking touches the player, and
        // the event may arrive on another thread.
        mainThreadCoroutineScope.launch {
            seekController.performSeek(
                timeMs = seekEvent.webVttThumbnailReadyTime,
                sync = false,
                forceUpdatePlayhead = false,
                seekCommonLogic = { time, sync, forceUpdatePlayhead -> seek(time, sync, forceUpdatePlayhead) },
                seekToInternal = { playerPosition, wallClockTimeMs -> seekTo(playerPosition, wallClockTimeMs) },
            )
        }
    }

    private fun handleSeekAfterAdBreak(adBreak: AdBreakData) {
        seekController.handleSeekAfterAdBreak(adBreak) { positionToSeekTo, isSsaiPlayback ->
            seek(positionToSeekTo, isSsaiPlayback)
        }
        // The video view is refreshed after the post-ad-break seek is issued.
        refreshVideoViewIfNeeded()
    }

    private fun handleThumbnailDataEvent(thumbnailDataEvent: ThumbnailDataEvent) {
        if (playbackType.hasThumbnailScrubbingEnabled()) {
            sessionOptions.thumbnailConfiguration?.let { thumbnailConfiguration ->
                if (thumbnailManager == null) {
                    thumbnailManager = kodein.direct.instance(
                        arg = ThumbnailSource(
                            contentConfiguration = thumbnailConfiguration,
                            playbackType = playbackType,
                            thumbnailDataCallback = ::maybeNotifyStreamHasValidThumbnails,
                        ),
                    )
                }

                thumbnailManager!!.processPlayerEngineEvent(thumbnailDataEvent)

                forEachListener {
                    it.onNewThumbnailData(thumbnailDataEvent)
                }
            }
        }
    }

    private fun handleTimelineChanged(timelineChangedEvent: TimelineChangedEvent) {
        fireAdHocListeners(timelineChangedEvent)
        // Listeners see the timeline change before the seekable range is recalculated. The range
        // is only reported when it differs from the last one reported.
        calcSeekableTimeRangeAndReportIfNew()
    }

    private fun handleTracksChangedEvent(tracksChangedEvent: TracksChangedEvent) {
        // An empty track list only counts as a transient rebuffer artefact when playback has
        // started and the latest state is rebuffering. Before the first PLAYING state, an empty
        // list is still reported.
        if (stateHistory.contains(PlayerState.PLAYING) && stateHistory.last() == PlayerState.REBUFFERING &&
            tracksChangedEvent.tracks.items.isEmpty()
        ) {
            // Ignore empty track updates that arrive while rebuffering after playback has started.
            return
        }

        fireAdHocListeners(tracksChangedEvent)
        reportTrackChangedEvent()
    }

    private fun handleVideoSizeChangedEvent(videoSizeChangedEvent: VideoSizeChangedEvent) {
        fireAdHocListeners(videoSizeChangedEvent)
        val videoWidth = videoSizeChangedEvent.width
        val videoHeight = videoSizeChangedEvent.height
        // Both dimensions zero means no size is known yet, so the frame aspect ratio is left as it
        // was and no size change is reported.
        if (videoWidth == 0 && videoHeight == 0) return
        // A zero height with a non-zero width would divide by zero, so the ratio falls back to 1.
        // Otherwise the pixel aspect ratio is applied, so 1440x1080 with a pixel ratio of 4/3
        // gives 1920/1080, about 1.78.
        val aspectRatio = if (videoHeight == 0) {
            DEFAULT_ASPECT_RATIO
        } else {
            videoWidth * videoSizeChangedEvent.pixelWidthHeightRatio / videoHeight
        }
        videoPlayerView.setContentFrameAspectRatio(aspectRatio)
        forEachListener { it.onVideoSizeChanged(videoSizeChangedEvent.width, videoSizeChangedEvent.height) }
    }

    private fun handleVolumeChanged(volumeChangedEvent: VolumeChangedEvent) {
        fireAdHocListeners(volumeChangedEvent)
        forEachListener { it.onPlayerVolumeChanged(volumeChangedEvent.volume) }
    }

    private fun handleWarningEvent(warningEvent: PlayerEngineEvent) {
        notifyPlayerWarning(warningEvent.warning)
    }

    private fun isDaiCapableTransport(transport: String?) = when (transport?.toOvpTransport()) {
        OVP.Transport.DAI -> true
        else -> false
    }

    private fun isForceSoftwareBackedDrmKeyDecoding(): Boolean {
        // An offline license decides this on its own: security level 1 forces software-backed key
        // decoding. Without a license, the configured resolution is used.
        return offlineLicense?.let { it.securityLevel == 1 } ?: resolveForceSoftwareBackedDrmKeyDecoding()
    }

    /**
     * Content counts as protected when either a licence acquisition URL is present or an offline
     * key set exists.
     */
    private fun isLicenseProtected() = playoutResponse?.protection?.licenceAcquisitionUrl.isNullOrEmpty().not() || offlineLicense?.keySetId != null

    private fun maybeNotifyAdError(exception: Exception) {
        // Only an ad break that is in progress gets an error. The break is then ended and cleared,
        // so a second failure does not report the same break twice.
        currentInProgressAdBreak?.let { adBreakData ->
            forEachListener { listener ->
                val errorCode = HelioErrorCodeMapping.getMappedErrorCodeFromException(exception)
                val errorMessage = HelioErrorCodeMapping.getErrorMessage(exception)

                listener.onPeiAdError(PlayerError(errorCode = errorCode, errorMessage = errorMessage, cause = exception), null, adBreakData)
                listener.onPeiAdBreakEnded(adBreakData)
            }

            currentInProgressAdBreak = null
        }
    }

    private fun maybeFallbackToPlaybackWithoutAdBreaks() {
        // The fallback only applies to SSAI-modified sessions that are not live. Live streams keep
        // their ad breaks and their start position.
        if (playoutResponse?.session is OVP.Session.SSAIModified && PlaybackType.isLive(playoutResponse?.assetType).not()) {
            isSsaiEnabled = false
            ssaiAdBreakManager.clearAdBreaks()
            val startPosition = resolveStartPosition()

            // Rebuild the pooled stitched timeline entry without the cleared ad breaks
            val stitchedItem = stitchedTimelinePool.remove()
            stitchedItem.applyAdBreaks(
                sourceAdBreaks = ssaiAdBreakManager.obtainAdBreaks(),
                startPosition = startPosition.position,
                isLight = false,
            )
            // The playhead is read after the entry is rebuilt, so it reflects the timeline with
            // the ad breaks cleared.
            val playhead = stitchedItem.playheadPosition
            stitchedTimelinePool.offer(stitchedItem)
            // The builder must already exist here, because the non-null assertion throws
            // otherwise. The fallback start position only takes effect for an engine built after
            // this point.
            videoEngineBuilder!!.startPosition = startPosition
            setLastKnownPlayhead(playhead)
        }
    }

    private fun maybeStartTickerBasedSampling() {
        fun startTicker() {
            maybeCreateTicker()
            asyncCoroutineScope.launch {
                // consumeEach cancels the channel when it finishes or fails, and that leaves it
                // closed for the next maybeCreateTicker check.
                tickerChannel?.consumeEach { onTick() }
            }
        }

        // getAndSet makes the start happen once, even if several threads call this at the same
        // time. Later calls do nothing until the flag is reset.
        if (!tickerBasedSamplingStarted.getAndSet(true)) {
            startTicker()
            // This instance is added to the device health collectors, so its playback data is
            // sampled along with the device data.
            deviceHealthCollector.start(
                collectors = DeviceHealthCollector.getDataCollectors(
                    context = videoPlayerView.context,
                    samplingMilliseconds = configuration.analyticsEventsSamplingMilliseconds,
                ) + this,
                listener = { deviceHealth -> handleDeviceHealthEvent(deviceHealth) },
            )
        }
    }

    private fun maybeCreateTicker() {
        // Reuse the ticker unless it has not been created yet or has been closed.
        val tickerChannel = this.tickerChannel
        // A ticker that has been closed cannot deliver ticks again, so a new channel is created in
        // its place. An open ticker is kept, so repeated calls never stack tickers.
        if (tickerChannel == null || tickerChannel.isClosedForReceive) {
            this.tickerChannel = kodein.direct.instance(
                arg = TickerArgs(
                    frequency = sessionOptions.tickIntervalFrequency,
                    coroutineContext = asyncCoroutineScope.coroutineContext,
                    tickerMode = kodein.direct.instance<TickerMode>(),
                ),
            )
        }
    }

    private fun mainContentIsStalled() {
        Logger.log(tag) { "Main content is stalled | Stalled threshold reached: ${sessionOptions.stallThresholdInMilliseconds}" }
        notifyError("MCS", "Playback is stalled in Main Content.".appendStallCheckType(), true)
    }

    companion object {
        private const val DEFAULT_ASPECT_RATIO = 1f
    }
}
