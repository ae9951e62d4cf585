/*
 * Starts or resumes a coroutine through its dispatcher in cancellable mode. Any exception thrown
 * while doing so is sent to a completion continuation as a failure and then rethrown. Both public
 * entry points share resumeWithFailure, which unwraps a DispatchException so the completion sees
 * its underlying cause.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.internal.resumeCancellableWith

internal object ContinuationHelpers {

    // Reports the failure to the completion, then rethrows it
    private fun resumeWithFailure(completion: Continuation<*>, e: Throwable): Nothing {
        // A DispatchException wraps an error raised while dispatching; only its cause is reported
        // and thrown.
        val ex = if (e is DispatchException) e.cause else e
        completion.resumeWithException(ex)
        throw ex
    }

    @JvmStatic
    fun <R, T> startCoroutineCatching(
        startBlock: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        try {
            // createCoroutineUnintercepted only builds the coroutine; none of startBlock runs
            // until the intercepted continuation is resumed with Unit on the next line.
            val result = startBlock.createCoroutineUnintercepted(receiver, completion)
            result.intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithFailure(completion, e)
        }
    }

    @JvmStatic
    fun resumeWithUnit(startBlock: Continuation<Unit>, fatalCompletion: Continuation<*>) {
        try {
            startBlock.intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            // The failure goes to fatalCompletion, not to startBlock itself.
            resumeWithFailure(fatalCompletion, e)
        }
    }
}
