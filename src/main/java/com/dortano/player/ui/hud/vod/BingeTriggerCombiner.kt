/*
 * Combines playback flags into one trigger: an error showing, a pause or seeking each forces
 * false, and otherwise both episode flags must hold.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object BingeTriggerCombiner {

    suspend fun combineFlags(
        isErrorVisible: Boolean,
        isPaused: Boolean,
        isOsSeeking: Boolean,
        isLastEpisode: Boolean,
        hasNextEpisodeData: Boolean,
    ): Boolean = when {
        // Example: isPaused true with both episode flags true still yields false.
        isErrorVisible -> false
        isPaused -> false
        isOsSeeking -> false
        else -> isLastEpisode && hasNextEpisodeData
    }
}
