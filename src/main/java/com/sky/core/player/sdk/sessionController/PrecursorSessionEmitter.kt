package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import kotlinx.coroutines.flow.SharedFlow

/**
 * Joins a producer that calls emitResponse to consumers that collect emitterFlow.
 */
interface PrecursorSessionEmitter {

    /**
     * Propagates the PrecursorSessionResponse to the flow returned by [emitterFlow].
     */
    suspend fun emitResponse(precursorSessionResponse: PrecursorUpdate)

    /**
     * The emitterFlow is intended to be accessed by parties interested in
     * obtaining the PrecursorSessionResponse, which is fed in via [emitResponse].
     */
    fun emitterFlow(): SharedFlow<PrecursorUpdate>
}
