/*
 * Runs suspending blocks at once in the calling thread, without going through a dispatcher, and
 * routes their outcome to a completion or a ScopeCoroutine. startCoroutineUndispatched installs
 * the completion's thread context around the first run and resumes the completion itself when the
 * block returns without suspending. undispatchedWithRethrow and undispatchedLenient both delegate
 * to undispatchedCore, which completes the scope coroutine and then returns its value, returns
 * COROUTINE_SUSPENDED or throws. The two differ only in whether a timeout raised by this same
 * coroutine is thrown.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal object UndispatchedCoroutineHelpers {

    private fun completeExceptionally(cont: ScopeCoroutine<*>, e: DispatchException): Nothing {
        // The coroutine is marked completing with the unwrapped cause before that cause is thrown,
        // so its state records the failure.
        cont.makeCompleting(CompletedExceptionally(e.cause))
        throw e.cause
    }

    // True unless the cause is this coroutine's own timeout
    private fun isForeignCancellation(cont: ScopeCoroutine<*>, cause: Throwable): Boolean {
        // The coroutine check uses identity, so a timeout raised for any other coroutine counts as
        // foreign.
        return cause !is TimeoutCancellationException || cause.coroutine !== cont
    }

    @JvmStatic
    fun <R, T> startCoroutineUndispatched(
        startBlock: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // probeCoroutineCreated returns the continuation to use from here on, so every later step
        // works on completion1 rather than on completion.
        val completion1 = probeCoroutineCreated(completion)
        val result =
            try {
                // The thread context is swapped only for the synchronous part of the block, up to
                // its first suspension or its return.
                val oldValue = updateThreadContext(context = completion1.context, countOrElement = null)
                val result = try {
                    probeCoroutineResumed(completion1)
                    startBlock.startCoroutineUninterceptedOrReturn(receiver, completion1)
                } finally {
                    // Runs in finally, so the old context comes back even when the block throws.
                    restoreThreadContext(completion1.context, oldValue)
                }
                result
            } catch (e: Throwable) {
                // A failure thrown before the first suspension is delivered to the completion
                // instead of propagating to the caller.
                completion1.resumeWithException(if (e is DispatchException) e.cause else e)
                return
            }
        // On COROUTINE_SUSPENDED the call does not resume completion1 here, so it is resumed only
        // when the suspended block later completes it.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            completion1.resume(result as T)
        }
    }

    /**
     * Runs [block] in [cont] without dispatching; a failure is always rethrown.
     */
    @JvmStatic
    fun <T, R> undispatchedWithRethrow(cont: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
        undispatchedCore(cont, true, receiver, block)

    /**
     * Runs [block] in [cont] without dispatching; the coroutine's own timeout is not rethrown.
     */
    @JvmStatic
    fun <T, R> undispatchedLenient(cont: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
        undispatchedCore(cont, false, receiver, block)

    private fun <T, R> undispatchedCore(cont: ScopeCoroutine<T>, alwaysRethrow: Boolean, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            // cont is passed as the block's own continuation, so if the block suspends and later
            // finishes, it completes cont directly.
            block.startCoroutineUninterceptedOrReturn(receiver, cont)
        } catch (e: DispatchException) {
            // completeExceptionally always throws, so this branch never produces a value.
            completeExceptionally(cont, e)
        } catch (e: Throwable) {
            // Other exceptions are wrapped rather than thrown, so the coroutine can still be
            // completed with them below.
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        // makeCompletingOnce returns the final state, or COMPLETING_WAITING_CHILDREN while child
        // coroutines are still running; in that case the caller is told the block has suspended.
        val state = cont.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        cont.afterCompletionUndispatched()
        return when (state) {
            is CompletedExceptionally -> {
                // Example: with alwaysRethrow false and a TimeoutCancellationException whose
                // coroutine is cont, the state's cause is not thrown; the block's own outcome
                // decides what happens next.
                if (alwaysRethrow || isForeignCancellation(cont, state.cause)) {
                    throw state.cause
                } else {
                    // If the block itself threw, its own exception is thrown instead of the
                    // timeout; otherwise its normal return value is returned.
                    if (result is CompletedExceptionally) throw result.cause
                    result
                }
            }
            else -> state.unboxState()
        }
    }
}
