/*
 * Forwards only playback states whose isWaitingForContent() is true; a value that is not a
 * PlaybackState throws at the cast.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class ActiveStateCollector<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as PlaybackState).isWaitingForContent()) {
            downstream.emit(value)
        }
    }
}
