package com.sky.core.player.sdk.common

import logging.Log
import logging.log
import logging.LogLevel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * A completable resource, that interacts with [withCompletable] and [withCompletableResult].
 * Whoever receives it has to call [onComplete] or [onError], otherwise the suspended coroutine
 * is never resumed. Only the first of these calls has an effect.
 */
open class Completable<T, Error : Throwable> internal constructor(
    onComplete: (T) -> Unit,
    onError: (Error) -> Unit,
) {

    private fun getAlreadyConsumedMessage() =
        "Either onComplete or onError has already been called before. This call has no effect."

    /**
     * Shared by onComplete and onError, so together they fire at most once, even across threads.
     */
    private val hasBeenConsumed = AtomicBoolean(false)

    private fun <V> ifNotConsumed(block: (V) -> Unit): ((V) -> Unit) {
        return { value ->
            if (hasBeenConsumed.compareAndSet(false, true)) {
                block(value)
            } else {
                Log.log(
                    tag = "Completable",
                    priority = LogLevel.WARN,
                    throwable = IllegalStateException(),
                    message = { getAlreadyConsumedMessage() },
                )
            }
        }
    }

    /**
     * Something which should be called when this Completable completes with a success.
     */
    val onComplete = ifNotConsumed(onComplete)

    /**
     * Something which should be called when this Completable completes with an error.
     */
    val onError = ifNotConsumed(onError)

}

/**
 * Both callbacks of the result do nothing, so a caller can pass it where no outcome needs to be
 * observed.
 */
internal fun <T, Error : Throwable> emptyCompletable(): Completable<T, Error> =
    ForwardCompletable<T, Error> { }

/**
 * Suspends the coroutine until the [block] calls the [Completable.onComplete] or [Completable.onError]
 * function inside the given [Completable] instance.
 *
 * @throws Throwable if [Completable.onError] is called.
 */
@Suppress("TooGenericExceptionThrown")
internal suspend inline fun <T, Error : Throwable> withCompletable(
    crossinline block: (Completable<T, Error>) -> Unit
): T {
    // If block never calls onComplete or onError, this suspension never resumes and cannot time
    // out.
    return suspendCoroutine { continuation ->
        val completable = Completable<T, Error>(
            onComplete = { value -> continuation.resume(value) },
            onError = { throwable -> continuation.resumeWithException(throwable) }
        )
        // Block runs synchronously inside suspendCoroutine; it may complete immediately or keep
        // the completable and finish later.
        block(completable)
    }
}

internal suspend inline fun <T, Error : Throwable> withCompletableResult(
    crossinline block: (Completable<T, Error>) -> Unit
): Result<T> = runCatching {
    withCompletable(block)
}
