/*
 * Evaluates each playback state with the presenter's hudLoadingEvaluator and emits the resulting
 * Boolean downstream, one output for each input state, in the same order.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class MappedBooleanFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val presenter: PictureInPictureHudPresenterImpl,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        val evaluated = presenter.hudLoadingEvaluator.evaluate(value)
        downstream.emit(evaluated)
    }
}
