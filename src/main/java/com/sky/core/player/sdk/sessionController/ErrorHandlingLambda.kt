package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Transparent wrapper that catches non-cancellation exceptions from [block] and routes them to
 * either the prefetch error handler or the precursor response dispatcher.
 */
private class ErrorHandlingLambda(
    private val block: suspend () -> Unit,
    private val session: SessionPrecursorImpl,
    private val coroutineName: String
)  {

    suspend operator fun CoroutineScope.invoke() {
        try {
            block()
        } catch (e: Throwable) {
            // Cancellation is logged and rethrown so the parent scope still sees it; swallowing it
            // would end the coroutine as if it had completed.
            if (e is CancellationException) {
                CvLog.v(session.tag, message = CancelledMessage(coroutineName))
                throw e
            }
            // Errors arriving after the session is closed are dropped without being reported.
            if (!session.isClosed) {
                if (session.isPrefetchSession) {
                    // Prefetch sessions report the failure through failPrefetch instead of the dispatcher.
                    session.failPrefetch(e)
                } else {
                    session.precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.Error(e))
                }
            }
        }
    }
}
