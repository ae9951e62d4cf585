/*
 * Drives the trailer player from the current screen state: it first gets the state from the view
 * model, then sends at most one controller command, chosen by the trailer's PlaybackState.
 */
package com.dortano.feature.pdp.ui.presentation

import kotlinx.coroutines.CoroutineScope
import app.content.ui.PlaybackState

internal class PlayerControlStateMachineAction(
    private val viewModel: PdpViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.awaitState()
        // Only the four listed states lead to a command; any other trailer state leaves the player
        // controller untouched.
        when (state.model.trailerState) {
            is PlaybackState.Queued -> viewModel.playerController.play()
            is PlaybackState.Paused -> viewModel.playerController.resume()
            is PlaybackState.Stopped -> viewModel.playerController.reset()
            is PlaybackState.Finished -> viewModel.playerController.stop()
            else -> {
            }
        }
    }
}
