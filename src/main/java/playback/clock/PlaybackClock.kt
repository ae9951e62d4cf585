/*
 * Tracks playback position against a presentation reference taken from the player's timeline and
 * from timing records. The analytics listener swaps the cached timeline windows on each timeline
 * change and passes records to onPrftReceived. The public getters refresh the reference first,
 * then combine it with the current window's start and the player's position and duration.
 * lastRefTimeMs only ever moves earlier. producerReferenceTimeMs is overwritten by either the
 * manifest path or video records, whichever runs last. Values not yet known hold the nanos
 * sentinel.
 */
package playback.clock

import androidx.media3.common.MimeTypes
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.d_2
import exo.wrapper.ExoWrapper
import i4.b_2
import logging.LoggerFactory
import logging.tag
import timerange.SeekableTimeRange
import y3.b0_2
import y3.f0_2

internal class PlaybackClock(private val player: ExoWrapper) {

    private val logger by lazy { LoggerFactory.create(this.tag()) }

    private companion object {
        /**
         * Sentinel for "not set": isSet and isNotSet compare against it, and getters return it
         * when there is no current window.
         */
        const val nanos = -9_223_372_036_854_775_807L
    }

    private var currentWindow = TimelineWindows(f0_2.a)

    private var lastRefTimeMs: Long = nanos
    private var producerReferenceTimeMs: Long = nanos

    val analyticsListener: b_2 = object : b_2 {

        override fun onTimelineChanged(
            eventTime: AnalyticsListener.EventTime,
            reason: Int
        ) {
            currentWindow = TimelineWindows(f0_2(eventTime.timeline))
            // Refreshing right after the swap lets a new timeline with an earlier window start
            // move lastRefTimeMs at once.
            updateProducerReference()
        }

        override fun r1(
            eventTime: b_2.a_2,
            prft: b0_2
        ) {
            onPrftReceived(prft)
        }

    }

    private val windowStartUs: Long
        get() = fetchCurrentWindow()?.windowStartTimeMs ?: nanos

    val currentPresentationTimeUs: Long
        get() = fetchCurrentWindow()?.defaultPositionUs ?: nanos

    /**
     * This is offset from the window start when both the start and the reference are known,
     * otherwise it is the raw playback position. It is clamped to zero or more.
     */
    val elapsedPresentationTimeMs: Long
        get() = run {
            // Refresh first so the offset below uses the current reference. For example, a window
            // start of 10_000, a content position of 5_000 and a reference of 8_000 give 7_000.
            updateProducerReference()
            player.contentPosition
                .takeIf { windowStartUs.isNotSet.not() && lastRefTimeMs.isNotSet.not() }
                ?.let { windowStartUs + it - lastRefTimeMs }
                ?: player.contentPosition
        }
            .coerceAtLeast(0)

    val presentationRange: SeekableTimeRange
        get() = run {
            updateProducerReference()
            if (windowStartUs.isNotSet.not() && lastRefTimeMs.isNotSet.not()) {
                // For example, a window start of 10_000, a reference of 8_000 and a duration of
                // 60_000 give a range from 2_000 to 62_000. The producer reference is preferred as
                // the third value, with lastRefTimeMs as the fallback.
                val min = windowStartUs - lastRefTimeMs
                val max = min + player.duration
                val ref = lastRefTimeMs.takeIf { producerReferenceTimeMs.isNotSet }
                    ?: producerReferenceTimeMs
                SeekableTimeRange(min, max, ref)
            } else {
                SeekableTimeRange(0L)
            }
        }


    private fun updateProducerReference() {
        fetchCurrentWindow()?.let { window ->
            val windowReferenceTime = window.presentationStartTimeMs
            // Only a DashManifest yields a manifest reference. Otherwise it stays null and the
            // producer reference is left to onPrftReceived.
            val manifestReferenceTime = (window.manifest as? DashManifest)
                ?.let { d_2.h(it) }
            // The reference only moves when unset or to an earlier window time
            val shouldRefresh =
                windowReferenceTime.isSet &&
                        (lastRefTimeMs.isNotSet || windowReferenceTime < lastRefTimeMs)

            if (shouldRefresh) {
                lastRefTimeMs = windowReferenceTime
                // Applied only on the call that moves lastRefTimeMs, so a window with the same or
                // a later start never overwrites it from here.
                manifestReferenceTime?.let {
                    producerReferenceTimeMs = it.c - (it.a() * 1000.0).toLong()
                    logger.i { "Base producer reference time updated (manifest): $producerReferenceTimeMs ms" }
                }
            }
        }
    }

    private fun fetchCurrentWindow(): Timeline.Window? {
        // The current media item index is used as the window index, and any index out of range
        // gives null.
        return currentWindow.getWindowAt(player.currentMediaItemIndex)
    }

    /**
     * Measures a presentation time from lastRefTimeMs: 12_000 with a reference of 8_000 gives
     * 4_000. With no reference, the sentinel is returned.
     */
    fun toPeriodTimeMs(presentationTimeMs: Long): Long =
        takeIf { lastRefTimeMs.isSet }
            ?.run { presentationTimeMs - lastRefTimeMs }
            ?: nanos


    fun onPrftReceived(
        prft: b0_2
    ) {
        // Only records whose e is zero and whose format's sample MIME type is video are used, and
        // they overwrite any manifest-derived value.
        if (prft.e == 0 && MimeTypes.isVideo(prft.f.sampleMimeType)) {
            producerReferenceTimeMs = prft.prftToWallClockMs
            logger.i { "Base producer reference time updated (segment): $producerReferenceTimeMs ms" }
        }
    }

    override fun toString(): String {
        return "PlaybackClock(" +
                "elapsedPresentationTimeMs=$elapsedPresentationTimeMs, " +
                "contentPositionMs=${player.totalBufferedDuration}" +
                ")"
    }

    class TimelineWindows(
        private val timeline: f0_2
    ) {
        /**
         * One Window is reused: getWindow fills and returns it, so a window returned earlier
         * changes on the next getWindowAt call on this instance.
         */
        private val window by lazy {
            Timeline.Window()
        }

        fun getWindowAt(index: Int): Timeline.Window? {
            // Negative or too-large indexes give null, which makes the getters fall back to the
            // sentinel.
            return if (index in 0 until timeline.timeline.windowCount) {
                timeline.timeline.getWindow(index, window)
            } else {
                null
            }
        }
    }

    private val Long.isNotSet: Boolean
        get() = this == nanos

    private val Long.isSet: Boolean
        get() = this != nanos
}
