/*
 * Wraps a lazily started async in the receiver scope: the initializer runs only on the first
 * await, later awaits get the same result or exception, and cancelling the scope cancels the
 * pending work.
 */
package com.dortano.core.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

fun <T> CoroutineScope.lazyAwaitable(
    context: CoroutineContext = EmptyCoroutineContext,
    initializer: suspend CoroutineScope.() -> T,
): Awaitable<T> = LazyAwaitable(
    coroutineScope = this,
    context = context,
    initializer = initializer,
)

private class LazyAwaitable<T>(
    coroutineScope: CoroutineScope,
    context: CoroutineContext,
    initializer: suspend CoroutineScope.() -> T,
) : Awaitable<T> {

    private val deferred = coroutineScope.async(context, CoroutineStart.LAZY, initializer)

    override suspend fun await(): T = deferred.await()
}
