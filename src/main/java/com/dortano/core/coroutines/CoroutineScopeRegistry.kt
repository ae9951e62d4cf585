/*
 * Keeps one cancellable coroutine scope per key, each running on the provider's default
 * dispatcher; creating a scope for a key that already has one cancels the old scope first, and
 * cancel or cancelAll remove scopes as they cancel them.
 */
package com.dortano.core.coroutines

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class CoroutineScopeRegistry<T>(private val dispatcherProvider: DispatcherProvider) {

    private val scopes: ConcurrentHashMap<T, CoroutineScope> = ConcurrentHashMap()

    fun cancelAll() {
        scopes.values.forEach { scope ->
            scope.cancel()
        }
        scopes.clear()
    }

    fun cancel(id: T) {
        scopes.remove(id)?.cancel()
    }

    fun createScope(id: T): CoroutineScope {
        // Cancels any scope already stored under this id so its coroutines stop before the
        // replacement takes its place.
        scopes.remove(id)?.cancel()

        val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default() + ScopeId(id))
        scopes[id] = scope
        return scope
    }

    fun find(id: T): CoroutineScope? = scopes[id]

    data class ScopeId<T>(private val id: T) : CoroutineContext.Element {
        val creationTime: TimeSource.Monotonic.ValueTimeMark = TimeSource.Monotonic.markNow()

        override val key: CoroutineContext.Key<*>
            get() = ScopeIdKey

        companion object ScopeIdKey : CoroutineContext.Key<ScopeId<*>>
    }
}
