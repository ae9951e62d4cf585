/*
 * A cold flow: when it is collected, it sends each playback state through
 * MappedBooleanFlowCollector, which turns it into the Boolean from the presenter's
 * hudLoadingEvaluator.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class MappedBooleanFlow(
    private val flow: Flow<PlaybackState>,
    private val presenter: PictureInPictureHudPresenterImpl,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(MappedBooleanFlowCollector(collector, presenter))
}
