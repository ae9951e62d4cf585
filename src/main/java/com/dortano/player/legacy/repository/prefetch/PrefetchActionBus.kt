/*
 * Contract for sending and observing prefetch session commands.
 */
package com.dortano.player.legacy.repository.prefetch

import kotlinx.coroutines.flow.Flow
import prefetch.SessionCommand

interface PrefetchActionBus {
    val actions: Flow<SessionCommand>
    fun emit(action: SessionCommand)
}
