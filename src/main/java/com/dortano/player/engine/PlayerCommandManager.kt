/*
 * Hot command stream that callers feed with dispatch and read through commandFlow.
 * PlayerCommandBuffer merges it into the engine's command flow. A slow collector loses the oldest
 * buffered command, never the newest.
 */
package com.dortano.player.engine

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class PlayerCommandManager : CommandDispatcher {

    /**
     * A flow of control commands that can be sent to the player.
     */
    private val commandBuffer = MutableSharedFlow<PlayerCommand>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun dispatch(command: PlayerCommand) {
        commandBuffer.tryEmit(command)
    }

    fun commandFlow(): Flow<PlayerCommand> {
        // A read-only view, so collectors cannot emit into the buffer.
        return commandBuffer.asSharedFlow()
    }
}
