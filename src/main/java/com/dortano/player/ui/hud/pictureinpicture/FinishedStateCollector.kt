/*
 * Forwards only the FINISHED playback state and drops all others; a value that is not a
 * PlaybackState throws at the cast.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class FinishedStateCollector<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as PlaybackState == PlaybackState.FINISHED) {
            downstream.emit(value)
        }
    }
}
