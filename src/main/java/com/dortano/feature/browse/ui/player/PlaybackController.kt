package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import kotlinx.coroutines.flow.Flow

/**
 * Responsible for performing play actions over the media player.
 *
 */
internal interface PlaybackController {

    /**
     * Emits the queue state of each player surface, keyed by that surface.
     */
    fun observeStates(): Flow<Map<PlayerSurfaceInfo, QueueState>>

    /**
     * Accepts several operations in one call, in the order given.
     */
    suspend fun execute(vararg op: PlayerOperation)
}
