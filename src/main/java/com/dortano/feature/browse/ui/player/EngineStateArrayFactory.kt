/*
 * Creates a fresh null-filled array with one slot per flow, sized to the flows being combined.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.Flow

internal class EngineStateArrayFactory(private val flows: Array<out Flow<QueueState?>>) : () -> Array<QueueState?> {
    override fun invoke(): Array<QueueState?> {
        return arrayOfNulls<QueueState?>(flows.size)
    }
}
