/*
 * Forwards a content timeline unchanged, except that each period carries a supplied
 * AdPlaybackState. A window that lacks a default position starts at the furthest ad resume
 * position. The secondary constructor unwraps the given wrappers once, so later edits to those
 * wrappers do not reach this timeline.
 */
package app.offset

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Period
import androidx.media3.common.Timeline.Window
import androidx.media3.exoplayer.source.ForwardingTimeline

class AdsForwardingTimeline private constructor(contentTimeline: Timeline) :
    ForwardingTimeline(contentTimeline) {
    private val adPlaybackStates: MutableList<AdPlaybackState> = ArrayList()
    constructor(contentTimeline: Timeline, helioStates: List<AdPlaybackStateWrapper>) : this(
        contentTimeline
    ) {
        adPlaybackStates.addAll(helioStates.map { it.getState() })
    }

    override fun getPeriod(periodIndex: Int, period: Period, setIds: Boolean): Period {
        super.getPeriod(periodIndex, period, setIds)
        // Rebuilds the period from its own fields but with the ad state at periodIndex, so the
        // list needs one entry per period.
        period.set(
            period.id,
            period.uid,
            period.windowIndex,
            period.durationUs,
            period.positionInWindowUs,
            adPlaybackStates[periodIndex],
            period.isPlaceholder
        )
        return period
    }

    override fun getWindow(windowIndex: Int, window: Window, defaultPositionProjectionUs: Long): Window {
        val ret = super.getWindow(windowIndex, window, defaultPositionProjectionUs)
        if (ret.defaultPositionUs == C.TIME_UNSET) {
            // Takes the largest resume position across all states. An empty list makes max() throw
            // NoSuchElementException.
            ret.defaultPositionUs = adPlaybackStates.map { x: AdPlaybackState -> x.adResumePositionUs }
                .max()
        }
        return ret
    }
}
