/*
 * Turns a flow of per-surface playback state maps into a Boolean flow by collecting upstream
 * through CastButtonStateCollector, so each map yields one flag.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.ui.collections.player.PlaybackState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonFlow(private val upstream: Flow<Map<PlayerSurfaceInfo, PlaybackState>>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CastButtonStateCollector(collector))
    }
}
