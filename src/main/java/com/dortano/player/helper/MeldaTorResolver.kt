/*
 * Picks one skip-marker state for a playback position. Null progress, null markers, or markers
 * with neither complete range give None, and a lone range answers directly. When both ranges
 * exist, resolveOverlap asks the earlier-starting range first and falls back to the other only
 * when the first returns None.
 */
package com.dortano.player.helper

import app.playback.MarkerState
import app.playback.PlaybackItem.Metadata.Markers
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public object MeldaTorResolver {

    private fun resolveOverlap(
        introRange: MarkerRange.IntroRange,
        recapRange: MarkerRange.RecapRange,
        currentProgressMs: Long,
    ): MarkerState {
        // Deterministic ordering: by start (earlier first), tie -> intro first
        val ordered = if (recapRange.start < introRange.start) {
            recapRange to introRange
        } else {
            introRange to recapRange
        }

        // Example: intro 0/5000/20000 and recap 10000/12000/15000 at 13000. The intro goes first
        // and is already in its Post window, so the recap is never consulted.
        val firstCheck = ordered.first.getStateAt(currentProgressMs)

        return if (firstCheck != MarkerState.None) {
            firstCheck
        } else {
            ordered.second.getStateAt(currentProgressMs)
        }
    }

    public fun getSkipState(markers: Markers?, currentProgressMs: Long?): MarkerState {
        if (currentProgressMs == null) return MarkerState.None
        if (markers == null) return MarkerState.None

        val introRange = markers.getIntroRange()
        val recapRange = markers.getRecapRange()

        return when {
            introRange == null && recapRange == null -> MarkerState.None
            introRange != null && recapRange != null -> resolveOverlap(
                introRange,
                recapRange,
                currentProgressMs,
            )
            introRange != null -> introRange.getStateAt(currentProgressMs)
            recapRange != null -> recapRange.getStateAt(currentProgressMs)
            else -> MarkerState.None
        }
    }
}
