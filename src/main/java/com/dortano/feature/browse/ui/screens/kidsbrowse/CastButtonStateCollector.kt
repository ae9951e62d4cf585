/*
 * Turns each player-surface map into exactly one Boolean emission downstream, even when the value
 * repeats.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.toPlayerSurfaces
import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonStateCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Map<*, *>> {
    override suspend fun emit(value: Map<*, *>) {
        val map = value.toPlayerSurfaces().surfaces()
        // Any started showcase carousel trailer gives true; other surfaces or an empty map give
        // false.
        val started = map.any { (surface, state) ->
            surface is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer && state.isStarted()
        }
        downstream.emit(started)
    }
}
