/*
 * Combines commands dispatched here with the command manager's stream into one flow for the engine
 * to collect. Dispatch never suspends: when the buffer is full, the oldest pending command is
 * dropped.
 */
package com.dortano.player.engine

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge

internal class PlayerCommandBuffer(
    private val commandManager: PlayerCommandManager,
) : CommandSource, CommandDispatcher {

    private val commandBuffer = MutableSharedFlow<PlayerCommand>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun dispatch(command: PlayerCommand) {
        // Replay is zero, so a command dispatched while nothing is collecting is lost.
        commandBuffer.tryEmit(command)
    }

    /**
     * Each read of this property builds a new merged flow.
     */
    override val commands: Flow<PlayerCommand> get() {
        return merge(commandBuffer.asSharedFlow(), commandManager.commandFlow())
    }
}
