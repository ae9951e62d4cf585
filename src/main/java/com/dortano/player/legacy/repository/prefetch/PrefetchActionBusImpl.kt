/*
 * Passes session commands to whoever is collecting at the moment, without suspending the sender.
 */
package com.dortano.player.legacy.repository.prefetch

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import prefetch.SessionCommand

class PrefetchActionBusImpl : PrefetchActionBus {

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails; a slow collector loses
     * older commands, and commands sent while nobody collects are lost.
     */
    private val mutableActions = MutableSharedFlow<SessionCommand>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun emit(action: SessionCommand) {
        mutableActions.tryEmit(action)
    }

    override val actions: Flow<SessionCommand>
        get() = mutableActions
}
