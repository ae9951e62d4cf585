package com.sky.core.player.sdk.playerEngine.playerBase

import android.graphics.Bitmap
import android.net.Uri
import androidx.media3.common.C
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionReason
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import components.PlayerComponentFactory
import enginewrapper.PlayerHolder
import errors.PlayerError
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Log2
import logging.LogLevel2
import playback.LoadListener
import playbackmedia.MediaItem
import playerevents.AdBreakCompleteEvent
import playerevents.AdBreakStartedEvent
import playerevents.AdaptiveTrackSelectionEvent
import playerevents.AudioCapabilitiesChangedEvent
import playerevents.BitrateChangedEvent
import playerevents.BufferingEvent
import playerevents.DroppedFramesEvent
import playerevents.FrameRateChangedEvent
import playerevents.LoadCanceledEvent
import playerevents.LoadErrorEvent
import playerevents.LoadStartedEvent
import playerevents.ManifestAdEvent
import playerevents.ManifestDownloadEvent
import playerevents.ManifestMinimumUpdatePeriodEvent
import playerevents.ManifestParseEvent
import playerevents.MetadataEvent
import playerevents.PlaybackSpeedChangeEvent
import playerevents.PlaybackSuppressionEvent
import playerevents.PlayerErrorEvent
import playerevents.PlayerFormatFallbackEvent
import playerevents.PlayerStateChangedEvent
import playerevents.PlayerStateReason
import playerevents.PositionDiscontinuityEvent
import playerevents.PreloadErrorEvent
import playerevents.TrackSelectionReason
import stitching.toStitchedPosition
import timerange.SeekableTimeRange
import videoengine.HelioVideoEngine

abstract class PlayerEngineItemImpl : AbstractPlayerEngineItem, DataCollector<PlaybackData>, PlaybackErrorInducer {
    private lateinit var playerComponentFactory: PlayerComponentFactory

    private var dashManifestPatcher: DashManifestPatcher? = null

    private var media: MediaItem? = null

    var player: HelioVideoEngine? = null
        private set

    internal val tag = javaClass.simpleName

    private val playbackType: PlaybackType

    /**
     * Playhead position that playback was resumed from when the player initialised, if any.
     */
    private var positionResumedOnStartMs = 0L
    private val seekControllerDelegate: Lazy<SeekController>
    internal val seekController: SeekController
        get() = seekControllerDelegate.value

    private val videoQualitySelectorDelegate: Lazy<MaximumVideoQualitySelector>
    private val videoQualitySelector: MaximumVideoQualitySelector
        get() = videoQualitySelectorDelegate.value

    // Thumbnail Component
    private var thumbnailManager: ThumbnailManager? = null

    /**
     * Starts at -1 so the first speed change is always reported, since a rounded speed is never
     * negative.
     */
    private var lastPlaybackRateSpeed: Float = -1f;

    // Keeps the video and audio bitrates; the combined value is only reported once it is notifiable.
    private var combinedBitrate: CombinedBitrate
    // Set until the player first becomes ready; buffering before that is reported as loading
    private var isFirstBufferingEvent: Boolean = true

    private var currentSeekableTimeRange: SeekableTimeRange? = null
    internal var isAdCurrentlyPlaying: Boolean = false

    // The ad break currently in progress
    private var currentInProgressAdBreak: AdBreakData? = null

    // Last manifest download event, used to compute the manifest load duration
    private var manifestDownloadEvent: ManifestDownloadEvent? = null

    // Mapping between PreLoad Media Item and Session Item used on this class
    private val mediaToSessionItemMap: ConcurrentHashMap<MediaItem, SessionItem> = ConcurrentHashMap()

    open suspend fun getThumbnailFor(position: Long): Bitmap? {
        var realPosition = position
        // For full event replay the requested position is mapped onto the stitched timeline, which
        // accounts for the ad breaks, before a thumbnail is looked up.
        if (playbackType == PlaybackType.FullEventReplay) {
            val sleAdBreaks = obtainAdBreaks()
            realPosition = toStitchedPosition(position, sleAdBreaks)
        }
        // Returns null when no thumbnail manager is set.
        return thumbnailManager?.getThumbnail(realPosition, currentSeekableTimeRange)
    }

    private fun handleAdaptiveTrackSelectionChangedEvent(event: AdaptiveTrackSelectionEvent) {
        val reason = when (event.reason) {
            TrackSelectionReason.Initial -> AdaptiveTrackSelectionReason.Initial
            TrackSelectionReason.Adaptive -> AdaptiveTrackSelectionReason.Adaptive
            TrackSelectionReason.BufferHealthPanic -> AdaptiveTrackSelectionReason.BufferHealthPanic
            TrackSelectionReason.Other -> AdaptiveTrackSelectionReason.Other
        }
        val info = AdaptiveTrackSelectionInfo(
            event.selectedBitrate,
            event.width,
            event.height,
            event.maxBitrate,
            event.availableBitrates,
            event.excludedBitrates,
            event.bufferedDurationUs,
            event.bandwidthEstimate,
            reason,
            event.selectedIndex,
            event.elapsedRealtimeMs,
            event.playbackSpeed,
            event.frameRate
        )

        forEachListener {
            it.onAdaptiveTrackSelectionInfoChanged(info)
        }
    }

    private fun handleAudioCapabilitiesChangedEvent(event: AudioCapabilitiesChangedEvent) {
        fireAdHocListeners(event)
        reportTrackChangedEvent()
    }

    private fun handleBitrateChanged(event: BitrateChangedEvent) {
        fireAdHocListeners(event, logLevel = LogLevel2.VERBOSE)
        // Track types other than video and audio get no per-track callback.
        when (event.trackType) {
            C.TRACK_TYPE_VIDEO -> forEachListener { it.playbackVideoBitrateChanged(event.bitrate) }
            C.TRACK_TYPE_AUDIO -> forEachListener { it.playbackAudioBitrateChanged(event.bitrate) }
        }

        combinedBitrate.let {
            // The combined bitrate is only reported when this track's bitrate was accepted and
            // both parts make it notifiable; the per-track callbacks above fire regardless.
            if (it.checkTrackTypeAndSetBitrate(event.trackType, event.bitrate)) {
                if (it.isNotifiable()) {
                    forEachListener { listener ->
                        listener.playbackBitrateChanged(it.combinedValue)
                    }
                }
            }
        }
    }

    private fun handleBuffering(event: BufferingEvent) {
        fireAdHocListeners(event, false)
        Log2.log(tag) { "BufferingEvent: isBuffering -> ${event.isBuffering}" }
        Log2.log(tag) { "BufferingEvent: playWhenReady -> ${event.playWhenReady}" }
        Log2.log(tag) { "BufferingEvent: playbackState -> ${event.playbackState}" }
        // Only reset the buffer tracking once buffering has ended while playback is meant to run,
        // so a paused player is not reset.
        if (!event.isBuffering && event.playWhenReady) {
            player?.let { (it as PlayerHolder).resetBuffer() }
        }
    }

    private fun handleCdnSwitching(exception: Exception) {
        // UNDISPATCHED runs the CDN lookup at once on the calling thread up to its first
        // suspension.
        mainThreadCoroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Returns null when no CDN is left, which raises a fatal CDNS error instead of
            // retrying.
            getMediaFactory().getMediaFromAvailableCdn(playerComponentFactory)?.let { cdnMediaItem ->
                onStreamOpenFailover(cdnMediaItem.second.url() as String, cdnMediaItem.first.name, exception)
                maybeFallbackToPlaybackWithoutAdBreaks()
                // The pending seek position is cleared before the new media is played.
                videoEngineBuilder.seekToPosition = null
                media = cdnMediaItem.second
                // The manifest patcher is reset to the new CDN's original manifest so patches from
                // the old source are not applied to it.
                dashManifestPatcher?.reset(cdnMediaItem.first.original)
                play()
            } ?: notifyError("CDNS", "No more CDNs left to try.", true, exception)
        }
    }

    private fun handleDeviceHealthEvent(deviceHealth: DeviceHealth) {
        forEachListener { it.onDeviceHealthEventReceived(deviceHealth) }
    }

    private fun handleDroppedFrames(event: DroppedFramesEvent) {
        forEachListener { it.droppedFrames(event.droppedFrames) }
    }

    private fun handleFrameRateChangedEvent(event: FrameRateChangedEvent) {
        forEachListener { it.playbackFrameRateChanged(event.frameRate) }
    }

    private fun handleHelioAdBreakCreationError(adBreak: AdBreakData?) {
        Log2.log(tag) { "mapAdBreaksToHelioAdBreaks error creating HelioAdBreak!" }
        // Each listener gets its own non-fatal IAD error for the invalid ad break, with no ad
        // data.
        forEachListener {
            val error = PlayerError(
                source = "IAD",
                message = "Invalid AdBreak received",
                isFatal = false
            )
            it.onPeiAdError(error, null, adBreak)
        }
    }

    private fun handleHelioAdCreationError(
        exception: Exception,
        adData: AdData?,
        adBreak: AdBreakData?
    ) {
        Log2.log(tag) { "mapAdBreaksToHelioAdBreaks error creating HelioAd!" }
        // Each listener gets its own non-fatal IAD error that wraps the exception and carries the
        // ad and break.
        forEachListener {
            val error = PlayerError(
                source = "IAD",
                message = "Invalid Ad received",
                isFatal = false,
                originalException = exception
            )
            it.onPeiAdError(error, adData, adBreak)
        }
    }

    private fun handleLoadCanceledEvent(event: LoadCanceledEvent, listener: LoadListener) {
        val loadData = event.mediaLoadData
        // Only video media loads are passed on as cancellations; manifest and audio cancels are
        // ignored.
        if (loadData.dataType == C.DATA_TYPE_MEDIA && loadData.trackType == C.TRACK_TYPE_VIDEO) {
            val format = loadData.trackFormat
            if (format != null && format.a == null && format.b == null) {
                val cause = format.k.toString()
            }
            val uri: Uri = event.loadEventInfo.uri
            listener.onLoadCanceled()
        }
    }

    private fun handleLoadErrorEvent(event: LoadErrorEvent) {
        // A load error without an exception is still reported as a warning, wrapped in an
        // IOException.
        val pws = event.error ?: IOException("LoadError: ${event.loadEventInfo.a}")
        notifyPlayerWarning(pws)
    }

    private fun handleLoadStartedEvent(event: LoadStartedEvent) {
        reportLoadEventForVST(event)
    }

    private fun handleManifestAdEvent(event: ManifestAdEvent) {
        val startPosition = event.startPosition
        if (startPosition != null) {
            val startTime = startPosition.toLong()
            // A manifest ad start position counts as the resume position only until the player has
            // once been PLAYING; later manifest ads leave the playhead alone.
            if (getStateHistory().contains(PlayerState.PLAYING) == false) {
                positionResumedOnStartMs = startTime
                setLastKnownPlayhead(startTime)
            }
        }
        forEachListener { it.onManifestAdsReceived(event.ads) }
    }

    private fun handleManifestDownloadEvent(event: ManifestDownloadEvent) {
        manifestDownloadEvent = event
    }

    private fun handleManifestMinimumUpdatePeriodEvent(event: ManifestMinimumUpdatePeriodEvent) {
        forEachListener { it.onManifestMinimumUpdatePeriodReceived(event.minimumUpdatePeriod) }
    }

    private fun handleManifestParseEvent(event: ManifestParseEvent) {
        // Load duration is parse time plus the last download time, for example 40 ms parsing after
        // 120 ms downloading gives 160 ms; with no download event seen, parse time alone is
        // reported.
        val duration = event.parseDurationMs + (manifestDownloadEvent?.downloadDurationMs ?: 0L)
        forEachListener { it.onManifestLoadDurationReceived(duration) }
    }

    private fun handleMetadataEvent(event: MetadataEvent) {
        // Metadata events without an event time are dropped before any processing.
        val payload = event.eventTime ?: return
        val playhead = event.metadata
        processEventMessages(payload, playhead)
        processNielsenDtvrTags(payload, playhead)
        // End-of-event marker handling and binge timed metadata are exclusive; a null option
        // counts as disabled.
        if (sessionOptions.enableEndOfEventMarkerNotifications == true) {
            processSleEndEvent(payload, playhead)
        } else {
            processSleBingeTimedMetadata(payload, playhead)
        }
    }

    private fun handlePlaybackSpeedChangeEvent(event: PlaybackSpeedChangeEvent) {
        // Rounded to two decimal places
        val roundedPlaybackSpeed = (event.playbackSpeed * 100.0F).roundToInt() / 100.0F
        // Speeds that round to the same hundredth count as unchanged, so small jitter in the
        // reported rate fires no callback; for example 1.004 and 0.996 both round to 1.00.
        if (roundedPlaybackSpeed == lastPlaybackRateSpeed) return
        // Listeners get the unrounded speed, while the rounded value is what is stored for the
        // next comparison.
        forEachListener { it.onPlaybackSpeedChanged(event.eventTime!!.timestamp, event.playbackSpeed) }
        lastPlaybackRateSpeed = roundedPlaybackSpeed
    }

    private fun handlePlaybackSuppressionReason(event: PlaybackSuppressionEvent) {
        setLastKnownPlaybackSuppressionReason(event.reason)
    }

    private fun handlePlayerError(event: PlayerErrorEvent) {
        fireAdHocListeners(event, logLevel = LogLevel2.ERROR)
        event.error.value.let {
            Log2.logException(LogLevel2.ERROR, tag, it) { "Player error detected" }
            // A subclass that handles the error stops all generic handling here.
            if (handlePlayerErrorSpecific(event)) {
                Log2.log(tag) { "$it handled by subclass" }
            } else {
                // Branch order matters: recoverable errors are retried first, fatal ones end
                // playback, and anything else tries another CDN before being raised.
                when {
                    it.isRecoverable() -> {
                        // The warning and restart run on the main-thread scope, not inline in the
                        // error callback.
                        mainThreadCoroutineScope.launch {
                            notifyPlayerWarning(it)
                            play()
                        }
                    }
                    it.isFatal() -> {
                        notifyPlayerFatalError(it, true)
                    }
                    else -> {
                        tryOtherCdnOrRaiseError(it)
                    }
                }
            }
        }
    }

    private fun handlePlayerFormatFallbackEvent(event: PlayerFormatFallbackEvent) {
        notifyPlayerWarning(
            warning = event.exception,
            prefix = "Fallback (${event.fallbackReason}, ${event.format.l})"
        )
    }

    private fun handlePlayerStateChanged(event: PlayerStateChangedEvent) {
        fireAdHocListeners(event)
        val playerStateReason = event.reason
        // Each branch yields the state to publish, and a branch that returns early leaves the last
        // known state and listeners untouched.
        val newState = when (event.state) {
            PlayerStateChangedEvent.State.Buffering -> {
                // Buffering before the first Ready is the initial load and maps to LOADING; any
                // later buffering maps to REBUFFERING.
                if (isFirstBufferingEvent) {
                    PlayerState.LOADING
                } else {
                    PlayerState.REBUFFERING
                }
            }

            PlayerStateChangedEvent.State.Ready -> {
                // The first Ready clears the flag, and the preferred subtitle and thumbnail cache
                // warm-up run only then, once per item.
                if (isFirstBufferingEvent) {
                    isFirstBufferingEvent = false
                    setPreferredSubtitle()
                    warmThumbnailCache()
                }
                if (event.playWhenReady) PlayerState.PLAYING else PlayerState.PAUSED
            }

            PlayerStateChangedEvent.State.Ended -> {
                // An Ended with an ENDED reason publishes nothing here.
                if (playerStateReason == PlayerStateReason.ENDED) {
                    // With an ENDED reason no FINISHED state is sent here; the STOPPED state follows from the idle state.
                    return
                } else {
                    PlayerState.FINISHED
                }
            }

            // An Idle with an IDLE or STOPPED reason publishes nothing; only an ERROR or ENDED
            // reason turns into STOPPED.
            PlayerStateChangedEvent.State.Idle -> when (playerStateReason) {
                PlayerStateReason.IDLE,
                PlayerStateReason.STOPPED,
                -> return

                PlayerStateReason.ERROR,
                PlayerStateReason.ENDED,
                -> PlayerState.STOPPED
            }
        }
        // The last known state is stored before listeners are told, so a listener that queries
        // state sees the new value.
        setLastKnownPlayState(newState)
        forEachListener { it.playbackStateChanged(newState) }
    }

    private fun handlePositionDiscontinuityEvent(event: PositionDiscontinuityEvent) {
        val reason = when (event.reason) {
            // Numeric reasons 0 to 5 are turned into names; any other value is passed on as
            // UNKNOWN with the raw number.
            0 -> "AUTO_TRANSITION"
            1 -> "SEEK"
            2 -> "SEEK_ADJUSTMENT"
            3 -> "SKIP"
            4 -> "REMOVE"
            5 -> "INTERNAL"
            else -> "UNKNOWN (${event.reason})"
        }
        forEachListener { it.onPositionDiscontinuity(reason) }
    }

    private fun handlePreloadErrorEvent(event: PreloadErrorEvent) {
        // Errors for media that was never mapped to a session item are dropped.
        mediaToSessionItemMap[event.media]?.let {
            forEachPreloadListener { listener ->
                listener.onPreloadError(it, event.error)
            }
        }
    }

    private fun handleAdBreakStarted(event: AdBreakStartedEvent) {
        // Blocks the calling thread until the ad break has been mapped, so listeners hear about
        // the break before this handler returns.
        runBlocking {
            val adBreak = obtainMappedAdBreak(event.adBreak)
            currentInProgressAdBreak = adBreak

            // The ad-playing flag is set even when mapping gives no ad break; only the listener
            // callback is skipped then.
            isAdCurrentlyPlaying = true
            fireAdHocListeners(event)
            adBreak?.let {
                forEachListener { listener -> listener.onPeiAdBreakStarted(it) }
            }
        }
    }

    private fun handleAdBreakCompleteEvent(event: AdBreakCompleteEvent) {
        // Ad state is cleared before listeners and track reports run, so they see that no ad is
        // playing.
        currentInProgressAdBreak = null
        isAdCurrentlyPlaying = false
        fireAdHocListeners(event)
        reportTrackChangedEvent()
        val adBreak = obtainMappedAdBreak(event.adBreak)
        adBreak?.let {
            forEachListener { listener -> listener.onPeiAdBreakEnded(it) }
        }
        // Runs even when the ad break could not be mapped, receiving null.
        handleSeekAfterAdBreak(adBreak)
    }
}
