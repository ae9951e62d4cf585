/*
 * Listens to media source load callbacks and turns video-track load activity into a three-value
 * status that is published as VideoLoadStatusChangedEvent through the subscription manager. A
 * video onLoadStarted moves to Loading, while video completion, cancellation and a canceled error
 * move back to Idle. onReadingStarted moves to Reading. Each overridden callback also writes a
 * debug log with the load details, and the upstream-discard and format-change callbacks only log.
 * The private loadState setter is the one place events leave from, so subscribers receive
 * transitions and never repeats.
 */
package app.player.retry

import androidx.media3.common.C
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.VideoLoadStatusChangedEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import logging.LogTag
import logging.d
import logging.tagOf
import java.io.IOException

@Instrumented
internal class LoadStateReporter(
    private val eventSubscriptionManager: EventSubscriptionManager,
) : MediaSourceEventListener {
    /**
     * Built on first access, which is the first log call from any callback.
     */
    private val logTag by lazy { LogTag(tagOf(this)) }

    // Publishes an event only when the state actually changes.
    private var loadState = LoadState.Idle
        set(newState) {
            // Compares with the old value before it is overwritten: Idle to Loading publishes one
            // event, while a second video onLoadStarted during Loading publishes nothing.
            if (field != newState) {
                eventSubscriptionManager.publish(VideoLoadStatusChangedEvent(newState))
            }
            // Assigned even when unchanged, which has no effect because the value is equal.
            field = newState
        }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int,
    ) {
        // Only video-track loads change the state; loads of any other track type are logged and
        // leave it as it is.
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) {
            loadState = LoadState.Loading
        }
        logTag.d {
            "onLoadStarted, dataSpec: ${loadEventInfo.dataSpec}, dataType: ${mediaLoadData.dataType}, " +
                "trackType: ${mediaLoadData.trackType}, trackFormat: ${mediaLoadData.trackFormat}, " +
                "trackSelectedReason: ${mediaLoadData.trackSelectionReason}, " +
                "trackSelectionData: ${mediaLoadData.trackSelectionData}, mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}, " +
                "mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}, elapsedRealtimeMs: ${loadEventInfo.elapsedRealtimeMs}, " +
                "retryCount: $retryCount"
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        // A load error that was not canceled leaves the state unchanged, so a video load that
        // fails this way stays Loading; only a canceled video load returns to Idle here.
        if (wasCanceled && mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) {
            loadState = LoadState.Idle
        }
        logTag.d(error) {
            "onLoadError, dataSpec: ${loadEventInfo.dataSpec}, dataType: ${mediaLoadData.dataType}, " +
                "trackType: ${mediaLoadData.trackType}, trackFormat: ${mediaLoadData.trackFormat}, " +
                "trackSelectedReason: ${mediaLoadData.trackSelectionReason}, " +
                "trackSelectionData: ${mediaLoadData.trackSelectionData}, mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}, " +
                "mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}, elapsedRealtimeMs: ${loadEventInfo.elapsedRealtimeMs}, " +
                "loadDurationMs: ${loadEventInfo.loadDurationMs}, bytesLoaded:${loadEventInfo.bytesLoaded}, wasCanceled: $wasCanceled"
        }
    }

    /**
     * Ends a video load like onLoadCompleted does; if the state is already Idle, the setter keeps
     * the repeat from publishing.
     */
    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) {
            loadState = LoadState.Idle
        }
        logTag.d {
            "onLoadCanceled, dataSpec: ${loadEventInfo.dataSpec}, dataType: ${mediaLoadData.dataType}, " +
                "trackType: ${mediaLoadData.trackType}, trackFormat: ${mediaLoadData.trackFormat}, " +
                "trackSelectedReason: ${mediaLoadData.trackSelectionReason}, trackSelectionData: ${mediaLoadData.trackSelectionData}, " +
                "mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}, mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}, " +
                "elapsedRealtimeMs: ${loadEventInfo.elapsedRealtimeMs}, loadDurationMs: ${loadEventInfo.loadDurationMs}, " +
                "bytesLoaded:${loadEventInfo.bytesLoaded}"
        }
    }

    /**
     * Has no override modifier, so it runs only when called directly; it sets Reading without a
     * track-type check and ignores both parameters.
     */
    fun onReadingStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
    ) {
        loadState = LoadState.Reading
    }

    /**
     * Logs only; discarded upstream data does not touch the load state.
     */
    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaLoadData,
    ) {
        logTag.d {
            "onUpstreamDiscarded, trackType: ${mediaLoadData.trackType}, mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}," +
                "mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}"
        }
    }

    /**
     * Logs only; a format change leaves the load state as it is.
     */
    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData,
    ) {
        logTag.d {
            "onDownstreamFormatChanged, exoTrackType: ${mediaLoadData.trackType}, trackFormat: ${mediaLoadData.trackFormat}, " +
                "trackSelectionReason: ${mediaLoadData.trackSelectionReason}, trackSelectionData: ${mediaLoadData.trackSelectionData}, " +
                "mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}, mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}"
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        // The state is one shared value rather than a count of loads, so any completed video load
        // sets Idle, including when other video loads were started after it.
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) {
            loadState = LoadState.Idle
        }
        logTag.d {
            "onLoadCompleted, dataSpec: ${loadEventInfo.dataSpec}, dataType: ${mediaLoadData.dataType}, " +
                "trackType: ${mediaLoadData.trackType}, trackFormat: ${mediaLoadData.trackFormat}, " +
                "trackSelectedReason: ${mediaLoadData.trackSelectionReason}, trackSelectionData: ${mediaLoadData.trackSelectionData}, " +
                "mediaStartTimeMs: ${mediaLoadData.mediaStartTimeMs}, mediaEndTimeMs: ${mediaLoadData.mediaEndTimeMs}, " +
                "elapsedRealtimeMs: ${loadEventInfo.elapsedRealtimeMs}, loadDurationMs: ${loadEventInfo.loadDurationMs}, " +
                "bytesLoaded:${loadEventInfo.bytesLoaded}"
        }
    }
}
