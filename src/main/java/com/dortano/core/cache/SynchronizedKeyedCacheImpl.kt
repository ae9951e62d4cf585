/*
 * Keeps a key-to-value map in a MutableStateFlow and can mirror changes into suspend callbacks for
 * an outer store. Loads, saves and deletes share one Mutex; each calls its callback first and then
 * replaces the map, so a throwing callback leaves the map unchanged. Reads of a cached key skip
 * the lock.
 */
package com.dortano.core.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SynchronizedKeyedCacheImpl<K : Any, T> internal constructor(
    private val readerFunc: (suspend (K) -> T?)?,
    private val writerFunc: (suspend (K, T) -> Unit)?,
    private val deleteFunc: (suspend (K) -> Unit)?,
    private val deleteAllFunc: (suspend () -> Unit)?
) : KeyedCache<K, T> {

    /**
     * Each change installs a new immutable map, so readers can take a snapshot without locking.
     */
    private val state = MutableStateFlow<Map<K, T>>(emptyMap())
    private val mutex = Mutex()

    /**
     * Called only while load or save holds the mutex.
     */
    private fun put(key: K, value: T) = state.update {
        it + (key to value)
    }

    override suspend fun deleteAll() {
        mutex.withLock {
            deleteAllFunc?.invoke()

            state.update { emptyMap() }
        }
    }

    /**
     * onStart loads the key before the first emission, and distinctUntilChanged drops repeats when
     * only other keys change.
     */
    override fun observe(key: K): Flow<T?> {
        return state
            .onStart { load(key) }
            .map { it[key] }
            .distinctUntilChanged()
    }

    override suspend fun load(key: K): T {
        val existing = state.value

        // Try to get a sample of the current value, this is to reduce use of the mutex
        if (existing.containsKey(key)) return existing[key] as T

        // Still not found? Lock and fetch from the reader if required
        return mutex.withLock {
            // Re-read after locking, since another caller may have loaded the key while this one
            // waited.
            state.value.let {
                // Check again after lock is acquired, safe to early return
                if (it.containsKey(key)) {
                    return it[key] as T
                }

                // With no reader this is null, and null is still stored, so later loads of the key
                // return it without calling the reader.
                val result = readerFunc?.invoke(key)

                // Put into the current state
                @Suppress("UNCHECKED_CAST")
                put(key, result as T)

                // Now return the value
                result
            }
        }
    }

    override suspend fun delete(key: K) {
        mutex.withLock {
            deleteFunc?.invoke(key)

            state.update { it - key }
        }
    }

    override suspend fun save(key: K, value: T) {
        mutex.withLock {
            writerFunc?.invoke(key, value)

            put(key, value)
        }
    }

    override fun getValueFor(key: K): T? {
        val state = state.value

        // Returns null both for a missing key and for a stored null, and never loads.
        if (state.containsKey(key)) {
            return state[key]
        }

        return null
    }

    override fun toString(): String {
        val state = state.value

        if (state.isNotEmpty()) {
            return state.toString()
        }

        return "Cached value not set yet."
    }
}
