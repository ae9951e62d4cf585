package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import kotlinx.coroutines.flow.SharedFlow
import java.util.Queue

/**
 * PrecursorResponseDispatcher is responsible for holding responses.
 */

interface PrecursorResponseDispatcher {

    /**
     * The flow of precursor session responses.
     */
    fun getResponseFlow() : SharedFlow<PrecursorUpdate>

    /**
     * The PrecursorResponseDispatcher will be awaiting on a response being set.
     */
    suspend fun replayResponseQueue()

    /**
     * Allow for the response to go through to the PlayerSession. Check [replayResponseQueue] for details.
     */
    fun emitOrCache(precursorSessionResponse: PrecursorUpdate)

    /** Check if a pending response exists. Check [replayResponseQueue] for details. */
    fun hasPendingResponse(): Boolean

    /** PendingRequest represents the startupStages that are relevant for the PlayerSession. */
    fun getPendingRequests(): Queue<StartupStage>

    /**
     * Initialises the dispatcher; [prefetchSession] tells whether the session is a prefetch session.
     */
    fun init(prefetchSession: Boolean)

    /** Add a stage to the queue */
    fun addStage(stage: PrefetchStage)

    /** Clears the stages that were pushed to the queue but not awaited. */
    fun clearPending()

    /** Relevant [PrefetchStage]s pushed to the internal queue will persist here. */
    fun getPrefetchStages(): Queue<PrefetchStage>
}
