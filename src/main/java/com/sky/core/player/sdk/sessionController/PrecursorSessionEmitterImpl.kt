/*
 * Broadcasts precursor updates through one shared flow that replays the last ten updates to each
 * new collector, so a collector that subscribes late still sees recent ones; emitResponse logs
 * each update and then emits it into that flow.
 */
package com.sky.core.player.sdk.sessionController

import app.player3.LogLevel
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.log
import logging.tagFor

internal class PrecursorSessionEmitterImpl : PrecursorSessionEmitter {

    private val tag = tagFor(this)

    private val precursorResponses = MutableSharedFlow<PrecursorUpdate>(PRECURSOR_REPLAY_COUNT)

    override fun emitterFlow(): MutableSharedFlow<PrecursorUpdate> {
        return precursorResponses
    }

    override suspend fun emitResponse(precursorSessionResponse: PrecursorUpdate) {
        log(tag, LogLevel.DEBUG) { "emit $precursorSessionResponse" }
        precursorResponses.emit(precursorSessionResponse)
    }

    companion object {
        private const val PRECURSOR_REPLAY_COUNT = 10
    }

}
