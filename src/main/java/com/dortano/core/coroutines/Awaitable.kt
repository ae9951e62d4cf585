/*
 * Suspending handle whose await call yields a single value of type T.
 */
package com.dortano.core.coroutines

interface Awaitable<T> {
    suspend fun await(): T
}
