/*
 * Reduces each map of player surfaces to playback states into one flag for the downstream
 * collector.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.ui.collections.player.PlaybackState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.mapToSurfaceStates
import kotlinx.coroutines.flow.FlowCollector

class CastButtonStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Map<PlayerSurfaceInfo, PlaybackState>> {

    override suspend fun emit(value: Map<PlayerSurfaceInfo, PlaybackState>) {
        // The flag is true only when a showcase carousel trailer surface has started; if there are
        // no surface states, or no such surface has started, it is false.
        val isShowcaseTrailerStarted = value.mapToSurfaceStates().surfaceStates.any { state ->
            state.key is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer && state.value.isStarted
        }

        downstream.emit(isShowcaseTrailerStarted)
    }
}
