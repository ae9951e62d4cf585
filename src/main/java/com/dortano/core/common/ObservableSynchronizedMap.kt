/*
 * Holds an immutable map inside a state flow and replaces the whole map on each write, with a
 * mutex serializing the suspending accessors. Collectors of getState receive each new snapshot.
 */
package com.dortano.core.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Represents thread-safe map that can be observed.
 */
class ObservableSynchronizedMap<K : Any, V: Any> {

    private val state = MutableStateFlow<Map<K, V>>(emptyMap())

    private val mutex = Mutex()

    fun getState(): Flow<Map<K, V>> = state

    suspend fun put(key: K, value: V) = mutex.withLock {
        // Builds a new map rather than mutating, so the flow sees a changed value.
        state.value = state.value + (key to value)
    }

    suspend fun get(key: K): V? = mutex.withLock {
        state.value[key]
    }

    suspend fun remove(key: K) = mutex.withLock {
        state.value = state.value - key
    }

    /**
     * The block runs under the lock, and Mutex is not reentrant, so it must not call this map's
     * other methods; a missing key skips it.
     */
    suspend fun getAndExecute(key: K, block: suspend V.() -> Unit): Unit = mutex.withLock {
        val value = state.value[key]
        value?.block()
    }

    suspend fun forEach(action: suspend (Map.Entry<K, V>) -> Unit) = mutex.withLock {
        state.value.forEach { action(it) }
    }

    suspend fun clear() = mutex.withLock {
        state.value = emptyMap()
    }
}
