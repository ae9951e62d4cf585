/*
 * Sets every player's content rating visibility to HiddenSkipAnimation in one state update,
 * keeping the same view keys and all other rating fields.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState

@Instrumented
class RatingsDefaulter(private val viewModel: VerticalVideoViewModel) {
    fun apply() {
        viewModel.updateState { state -> withDefaultRatings(state) }
    }

    /**
     * An empty rating map stays empty.
     */
    private fun withDefaultRatings(state: VerticalVideoState) = state.copy(
        playerContentRatingStates = state.playerContentRatingStates.mapValues { (_, value) ->
            value.copy(
                visibility = PlayerContentRatingState.Visibility.HiddenSkipAnimation,
            )
        },
    )
}
