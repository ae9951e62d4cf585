/*
 * Adapts a FlowCollector of player commands by wrapping another one. Emitted commands pass through
 * emitAction unchanged.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every emitted command to the wrapped collector.
 */
private class OperationFlowCollector(
    private val collector: FlowCollector<PlayerCommand>,
) : FlowCollector<PlayerCommand> {
    /**
     * This suspends until the wrapped collector has handled the command.
     */
    suspend fun emitAction(action: PlayerCommand) {
        collector.emit(action)
    }

    override suspend fun emit(value: PlayerCommand) {
        emitAction(value)
    }
}
