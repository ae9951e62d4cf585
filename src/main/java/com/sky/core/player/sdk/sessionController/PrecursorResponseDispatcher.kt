package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import kotlinx.coroutines.flow.d0_2
import java.util.Queue

/**
 * PrecursorResponseDispatcher is responsible for holding responses.
 */

interface PrecursorResponseDispatcher {

    /**
     * The flow of precursor session responses.
     */
    fun responseFlow() : d0_2<PrecursorUpdate>

    /**
     * The PrecursorResponseDispatcher will be awaiting on a response being set.
     */
    suspend fun awaitResponse()

    /**
     * Allow for the response to go through to the PlayerSession. Check [awaitResponse] for details.
     */
    fun addResponse(precursorSessionResponse: PrecursorUpdate)

    /** Check if a pending response exists. Check [awaitResponse] for details. */
    fun hasPendingResponse(): Boolean

    /** PendingRequest represents the startupStages that are relevant for the PlayerSession. */
    fun pendingRequests(): Queue<StartupStage>

    /**
     * Initialises the dispatcher; [prefetchSession] tells whether the session is a prefetch session.
     */
    fun init(prefetchSession: Boolean)

    /** Add a stage to the queue */
    fun addStage(stage: PrefetchStage)

    /** Clears the stages that were pushed to the queue but not awaited. */
    fun clearPending()

    /** Relevant [PrefetchStage]s pushed to the internal queue will persist here. */
    fun prefetchStages(): Queue<PrefetchStage>
}
