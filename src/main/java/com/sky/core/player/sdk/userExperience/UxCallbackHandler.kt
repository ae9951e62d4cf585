package com.sky.core.player.sdk.userExperience

import app.player3.SessionItemBase
import app.playout.Experience
import com.sky.core.player.sdk.logging.logDebug
import com.sky.core.player.sdk.logging.resolveTag

import java.util.concurrent.PriorityBlockingQueue

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps queued callbacks ordered by priority, high priority ones first, and invokes callbacks on its own scope.
 */
internal class UxCallbackHandler {

    private val scope = CoroutineScope(Dispatchers.Default)

    private val logTag = resolveTag()

    /**
     * The capacity of 10 is only an initial size because the queue grows. Order comes from
     * CallbackComparator, not from insertion.
     */
    private val callbackQueue = PriorityBlockingQueue<CallbackData>(10, CallbackComparator())

    /**
     * The SupervisorJob keeps one failing callback from cancelling the others, and such failures
     * are only logged.
     */
    private val callbackScope = CoroutineScope(
        scope.coroutineContext + SupervisorJob() +
                CoroutineExceptionHandler { _, e ->
                    logDebug(logTag) {
                        "Unhandled exception in UxCallbackHandler $e"
                    }
                }
    )

    fun enqueue(
        item: SessionItemBase,
        highPriority: Boolean,
        callback: (Experience, String) -> Unit
    ) {
        // Priority 1 sorts before 10, so high-priority entries reach the head of the queue. Ties
        // keep their creation order.
        if (highPriority) {
            callbackQueue.add(CallbackData(item.key(), callback, 1))
        } else {
            callbackQueue.add(CallbackData(item.key(), callback, 10))
        }
    }

    fun invokeCallback(
        callback: ((ovpResponse: Experience, manifestUrl: String) -> Unit)?,
        ovpResponse: Experience,
        manifestUrl: String?
    ) {
        logDebug(logTag) {
            "invokeCallback with callback: $callback"
        }
        // A null callback is skipped. Otherwise it runs asynchronously, so this returns before the
        // callback finishes.
        callback?.let {
            callbackScope.launch {
                it.invoke(ovpResponse, manifestUrl.orEmpty())
            }
        }
    }

    fun removeForSession(item: SessionItemBase) {
        // Drops every queued entry whose key matches this item's session key, using the iterator's
        // own remove.
        with(callbackQueue.iterator()) {
            forEach {
                if (it.sessionItemKey == item.key()) {
                    remove()
                }
            }
        }
    }

    /** The queued callbacks in the order they will be invoked. */
    val queuedItems: List<CallbackData>
        get() = callbackQueue.sortedWith(CallbackComparator())

    fun hasPending(): Boolean = callbackQueue.isNotEmpty()

    /**
     * Invokes the queued callbacks in priority order with [experience] and [metadataToken]: only
     * the first one when [firstItemOnly], else all of them.
     */
    fun drain(firstItemOnly: Boolean, experience: Experience, metadataToken: String?) {
        do {
            val next = callbackQueue.poll() ?: break
            invokeCallback(next.callback, experience, metadataToken)
        } while (!firstItemOnly)
    }

    /** Drops every queued callback and stops the ones already launched. */
    fun release() {
        callbackQueue.clear()
        callbackScope.cancel()
    }

    companion object
}
