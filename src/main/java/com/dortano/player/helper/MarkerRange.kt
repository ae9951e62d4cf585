/*
 * Models a skip-marker window as three millisecond points and turns a playback position into a
 * MarkerState. Intro and recap ranges differ only in which MarkerState family they build, and each
 * passes endAt as a Duration.
 */
package com.dortano.player.helper

import app.playback.MarkerState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
internal sealed class MarkerRange(public val start: Long, public val hideAt: Long, public val endAt: Long) {
    protected abstract fun createActiveState(): MarkerState
    protected abstract fun createInactiveState(): MarkerState

    /**
     * The interval from start up to hideAt (exclusive) is the Pre state, from hideAt through endAt
     * (inclusive) is the Post state, and anything else is None. Example with 1000/5000/20000: 3000
     * gives Pre, 5000 and 20000 give Post, and 999 or 20001 give None.
     */
    public fun getStateAt(currentProgressMs: Long): MarkerState = when {
        currentProgressMs < hideAt && start <= currentProgressMs -> createInactiveState()
        currentProgressMs <= endAt && hideAt <= currentProgressMs -> createActiveState()
        else -> MarkerState.None
    }

    public class IntroRange(start: Long, hideAt: Long, endAt: Long) :
        MarkerRange(start, hideAt, endAt) {
        override fun createActiveState(): MarkerState =
            MarkerState.HideMarker.PostHideMarker(endAt.milliseconds)

        override fun createInactiveState(): MarkerState =
            MarkerState.HideMarker.PreHideMarker(endAt.milliseconds)
    }

    /**
     * skipTo is stored as endAt, so it bounds the Post window and is the Duration carried by both
     * states.
     */
    public class RecapRange(start: Long, hideAt: Long, skipTo: Long) :
        MarkerRange(start, hideAt, skipTo) {
        override fun createActiveState(): MarkerState =
            MarkerState.SecondaryHideMarker.PostHideMarker(endAt.milliseconds)

        override fun createInactiveState(): MarkerState =
            MarkerState.SecondaryHideMarker.PreHideMarker(endAt.milliseconds)
    }
}
