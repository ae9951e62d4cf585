/*
 * A collector adapter that converts each QueueState from the player engine into a PlaybackState
 * with toPlaybackUiState and emits it downstream, one output for each input.
 */
package com.dortano.feature.pdp.ui.presentation

import com.dortano.feature.pdp.ui.util.toPlaybackUiState
import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.FlowCollector
import app.content.ui.PlaybackState

internal class ObservePlayerSessionCollector(
    private val downstream: FlowCollector<PlaybackState>,
) : FlowCollector<QueueState> {
    override suspend fun emit(timeStampRawValue: QueueState) {
        downstream.emit(value = timeStampRawValue.toPlaybackUiState())
    }
}
