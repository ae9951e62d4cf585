/*
 * Swaps the state's content rating map for the given one in a single updateState call.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.player.ui.ViewId

@Instrumented
class RatingsStateApplier(private val viewModel: VerticalVideoViewModel) {
    fun update(ratingsState: Map<ViewId, PlayerContentRatingState>) {
        viewModel.updateState { state -> withRatings(ratingsState, state) }
    }

    /**
     * The map is replaced, not merged, so views missing from ratingsState lose their rating state.
     */
    private fun withRatings(
        ratingsState: Map<ViewId, PlayerContentRatingState>,
        state: VerticalVideoState,
    ) = state.copy(
        playerContentRatingStates = ratingsState,
    )
}
