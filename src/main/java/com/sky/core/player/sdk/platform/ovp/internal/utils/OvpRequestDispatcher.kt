package com.sky.core.player.sdk.platform.ovp.internal.utils

import app.player3.OvpSessionItem
import app.player3.SessionItemBase
import com.sky.core.player.sdk.common.OnceCallbacks
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Runs OVP requests as coroutines, grouping those that belong to one session under a shared child
 * scope so the whole session can be cancelled at once.
 */
class OvpRequestDispatcher(coroutineContext: CoroutineContext) {
    private val scope = CoroutineScope(coroutineContext)
    private val scopesBySessionId: HashMap<UUID, CoroutineScope> = HashMap()
    /**
     * Items without an OVP session id run directly in the base scope and are never affected by
     * cancelSession.
     */
    private fun scopeFor(sessionItem: SessionItemBase?) =
        when (val sessionId = (sessionItem as? OvpSessionItem)?.sessionData?.sessionId) {
            null -> scope
            else -> synchronized(scopesBySessionId) {
                // Each session gets its own SupervisorJob, so one failed request does not cancel
                // the other requests of that session; getOrPut under the lock keeps a single scope
                // per session id.
                scopesBySessionId.getOrPut(sessionId) { scope + SupervisorJob(scope.coroutineContext[Job]) }
            }
        }

    /**
     * Removing the scope before cancelling means a later request for the same session id gets a
     * fresh scope instead of a cancelled one. Items without a session id are ignored.
     */
    fun cancelSession(sessionItem: SessionItemBase) {
        (sessionItem as? OvpSessionItem)?.sessionData?.sessionId?.let { sessionId ->
            synchronized(scopesBySessionId) { scopesBySessionId.remove(sessionId) }
        }?.cancel(SessionCancelledException())
    }

    /**
     * Executes the given suspending [block] within a coroutine scope tied to the session of [input]
     * when [input] is a session item, exposing an interface similar to that of a common REST client.
     *
     * @param input The value passed to [block]; if it is a [SessionItemBase], the request is tied to its session.
     * @param callback The [OnceCallbacks] that will receive completion signals for the request.
     * @param block The suspending function that will be executed.
     * @param convertError Function that will be called to process exceptions coming from the
     * request. Its result is passed to [callback]'s onError.
     * @param convertResponse Function that will be called with the response result and should
     * return the result that will be passed to [callback]'s onComplete.
     *
     * If the request is cancelled through [cancelSession] before ending successfully, then no callback is invoked.
     */
    fun <Input, Result : Any, OvpResponse, Error : Throwable> executeAsync(
        input: Input,
        callback: OnceCallbacks<Result, Error>,
        block: suspend (Input) -> OvpResponse,
        convertError: (Throwable) -> Error,
        convertResponse: (OvpResponse) -> Result,
    ) {
        scopeFor(input as? SessionItemBase).launch {
            // Errors thrown by convertResponse are caught here too and reported through onError
            // like request failures.
            runCatching { convertResponse(block(input)) }.also { result ->
                result.onSuccess { callback.onComplete(it) }
                // A SessionCancelledException comes only from cancelSession, so it is dropped
                // silently and neither callback fires.
                if (result.exceptionOrNull().let { it != null && it !is SessionCancelledException }) {
                    callback.onError(convertError(result.exceptionOrNull()!!))
                }
            }
        }
    }

    /**
     * Subclasses CancellationException so coroutine machinery treats it as normal cancellation
     * rather than a failure.
     */
    private class SessionCancelledException : CancellationException()
}
