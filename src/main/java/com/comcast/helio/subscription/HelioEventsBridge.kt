/*
 * Turns player analytics callbacks into event objects and hands each one to a single subscription
 * manager through handleEvent. Most callbacks map one to one: the player's event time is
 * converted, and the callback arguments are passed on with it. Format changes are checked against
 * the last reported frame rate and the last bitrate for each track type, so only changes are sent.
 * Play-state callbacks also produce buffering start and end events and one play-started event,
 * based on the order in which states arrive. These results depend on plain mutable fields that
 * carry over between calls.
 */
package com.comcast.helio.subscription

import com.conviva.utils.Lang
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import java.io.IOException

/**
 * Receives the player analytics events, converts them to Helio events and sends the
 * events to [eventSubscriptionManager] for delivery.
 */
@SuppressWarnings("UnusedPrivateMember")
internal class HelioEventsBridge(eventSubscriptionManager: MultiEventSubscriptionManager) : AnalyticsListener {

    /**
     * Every callback sends through this one reference. It is typed as EventSubscriptionManager,
     * although the constructor takes a MultiEventSubscriptionManager.
     */
    private val eventSubscriptionManager: EventSubscriptionManager = eventSubscriptionManager

    /**
     * Starts at -1, which is the same as the player's no-value frame rate. That value is filtered
     * out before the comparison, so the first known frame rate is always reported. One value is
     * shared by all track types.
     */
    private var lastFrameRate: Float = -1f
    /**
     * Holds the last reported bitrate for each track type. A type with no entry has not yet
     * reported a known bitrate.
     */
    private val lastBitrate = mutableMapOf<Int, Int>()

    /**
     * Holds the state received by the previous onPlayerStateChanged call. It is -1 until the first
     * call.
     */
    private var previousPlaybackState = -1
    /**
     * Set when a buffering state arrives and cleared only by a later ready state. Idle or ended
     * states leave it set.
     */
    private var isBuffering = false
    /**
     * Cleared after the first play-started event and never set again here, so that event is sent
     * at most once per bridge.
     */
    private var shouldReportStartEvent = true

    /**
     * Audio codec errors go out as warnings, not as player errors.
     */
    override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {
        eventSubscriptionManager.handleEvent(WarningEvent(Lang.toHelioEventTime(eventTime), audioCodecError))
    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {
        eventSubscriptionManager.handleEvent(WarningEvent(Lang.toHelioEventTime(eventTime), audioSinkError))
    }

    // is called when the format of the media being consumed by the renderer changes.
    @Suppress("ComplexMethod")
    override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {
        // If the track format is null, nothing is sent.
        mediaLoadData.trackFormat?.let { format ->
            val isFormatFrameRateKnown = format.frameRate != Format.NO_VALUE.toFloat()

            // Example: rates of 30, 30 and then 25 send two events. A NO_VALUE rate is skipped and
            // does not change lastFrameRate.
            if (isFormatFrameRateKnown && format.frameRate != lastFrameRate) {
                eventSubscriptionManager.handleEvent(
                    FrameRateEvent(Lang.toHelioEventTime(eventTime), mediaLoadData)
                )
                lastFrameRate = format.frameRate
            }

            // This gives null for NO_VALUE or for a repeat. Example: for track type 2, a bitrate
            // of 800000 is stored and reported, a second 800000 is dropped, and 1200000 is
            // reported again. Each track type keeps its own history.
            val formatBitrate = format.bitrate.takeIf {
                it != Format.NO_VALUE && (
                   lastBitrate[mediaLoadData.trackType] == null || it != lastBitrate[mediaLoadData.trackType]
                   )
            }

            if (formatBitrate != null) {
                lastBitrate[mediaLoadData.trackType] = formatBitrate
                eventSubscriptionManager.handleEvent(
                    BitrateChangedEvent(Lang.toHelioEventTime(eventTime), formatBitrate, mediaLoadData.trackType)
                )
            }
        }
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
        eventSubscriptionManager.handleEvent(DrmSessionManagerError(Lang.toHelioEventTime(eventTime), error))
    }

    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
        eventSubscriptionManager.handleEvent(
            DroppedFramesEvent(droppedFrames, elapsedMs, Lang.toHelioEventTime(eventTime))
        )
    }

    /**
     * Load callbacks pass the received LoadEventInfo and MediaLoadData to the event alongside the
     * converted time.
     */
    override fun onLoadCanceled(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        eventSubscriptionManager.handleEvent(LoadCanceledEvent(Lang.toHelioEventTime(eventTime), loadEventInfo, mediaLoadData))
    }

    override fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        eventSubscriptionManager.handleEvent(LoadingCompletedEvent(Lang.toHelioEventTime(eventTime), loadEventInfo, mediaLoadData))
    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        eventSubscriptionManager.handleEvent(
            LoadErrorEvent(Lang.toHelioEventTime(eventTime), loadEventInfo, mediaLoadData, error, wasCanceled)
        )
    }

    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
        eventSubscriptionManager.handleEvent(LoadingChangedEvent(Lang.toHelioEventTime(eventTime), isLoading))
    }

    override fun onMetadata(eventTime: EventTime, metadata: Metadata) {
        eventSubscriptionManager.handleEvent(MetaDataEvent(Lang.toHelioEventTime(eventTime), metadata))
    }

    override fun onPlaybackSpeedChanged(eventTime: EventTime, speed: Float) {
        eventSubscriptionManager.handleEvent(
            PlaybackSpeedChangedEvent(Lang.toHelioEventTime(eventTime), speed)
        )
    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
        // For an ExoPlaybackException, the type chooses a numeric code and the matching typed
        // cause. Unknown types get code 4 with a new IllegalStateException. Any other
        // PlaybackException is wrapped as a whole.
        val sourceError = if (error is ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> SourceException(0, error.sourceException)
                ExoPlaybackException.TYPE_RENDERER -> SourceException(2, error.rendererException)
                ExoPlaybackException.TYPE_UNEXPECTED -> SourceException(3, error.unexpectedException)
                else -> SourceException(4, IllegalStateException("No error or invalid error type from ExoPlayer."))
            }
        } else {
            SourceException(error)
        }

        eventSubscriptionManager.handleEvent(PlayerErrorEvent(Lang.toHelioEventTime(eventTime), sourceError))
    }

    /**
     * The parameter named previousPlaybackState holds the state just entered.
     * this.previousPlaybackState holds the state from the previous call.
     */
    override fun onPlayerStateChanged(
        eventTime: EventTime,
        playWhenReady: Boolean,
        previousPlaybackState: Int
    ) {
        // Sent before the field is updated, so the event carries both the new state and the
        // earlier one. On the first call, the earlier value is -1.
        eventSubscriptionManager.handleEvent(
            PlayStateChangedEvent(
                Lang.toHelioEventTime(eventTime),
                playWhenReady,
                PlayerState.forInt(previousPlaybackState),
                PlayerState.forInt(this.previousPlaybackState)
            )
        )

        when (previousPlaybackState) {
            // A start event is sent on every buffering callback, even when several come in a row
            // with no ready state between them.
            Player.STATE_BUFFERING -> {
                isBuffering = true
                eventSubscriptionManager.handleEvent(
                    BufferingEvent(true, playWhenReady, previousPlaybackState, Lang.toHelioEventTime(eventTime))
                )
            }
            Player.STATE_READY -> {
                // Example: BUFFERING followed by READY sends one end event. READY followed by
                // READY sends none.
                if (isBuffering) {
                    isBuffering = false
                    eventSubscriptionManager.handleEvent(
                        BufferingEvent(false, playWhenReady, previousPlaybackState, Lang.toHelioEventTime(eventTime))
                    )
                }
                // A ready state while paused does not count. The event waits for the first ready
                // state that arrives with playWhenReady true.
                if (playWhenReady && shouldReportStartEvent) {
                    shouldReportStartEvent = false
                    eventSubscriptionManager.handleEvent(PlayStartedEvent(Lang.toHelioEventTime(eventTime)))
                }
            }
        }
        // This must stay last so that the PlayStateChangedEvent above still sees the earlier
        // state.
        this.previousPlaybackState = previousPlaybackState
    }

    /**
     * Seek start and seek processed use the same event class, told apart by SeekEvent.State.
     */
    override fun onSeekProcessed(eventTime: EventTime) {
        eventSubscriptionManager.handleEvent(SeekEvent(SeekEvent.State.PROCESSED, Lang.toHelioEventTime(eventTime)))
    }

    override fun onSeekStarted(eventTime: EventTime) {
        eventSubscriptionManager.handleEvent(SeekEvent(SeekEvent.State.STARTED, Lang.toHelioEventTime(eventTime)))
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
        // Unlike the other events, this one carries only width and height, with no event time.
        eventSubscriptionManager.handleEvent(SurfaceSizeChangedEvent(width, height))
    }

    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
        eventSubscriptionManager.handleEvent(TimelineChangedEvent(Lang.toHelioEventTime(eventTime), reason))
    }

    override fun onTracksChanged(
        eventTime: EventTime,
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        eventSubscriptionManager.handleEvent(
            TracksChangedEvent(Lang.toHelioEventTime(eventTime), trackGroups, trackSelections)
        )
    }

    /**
     * Video codec errors, like audio ones, go out as warnings.
     */
    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
        eventSubscriptionManager.handleEvent(WarningEvent(Lang.toHelioEventTime(eventTime), videoCodecError))
    }

    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {
        eventSubscriptionManager.handleEvent(
            PositionDiscontinuityEvent(Lang.toHelioEventTime(eventTime), reason)
        )
    }

    override fun onVideoSizeChanged(
        eventTime: EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        eventSubscriptionManager.handleEvent(
            VideoSizeChangedEvent(Lang.toHelioEventTime(eventTime), width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
        )
    }
}
