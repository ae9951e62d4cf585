package com.dortano.core.cache

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.Flow

/**
 * Simple cache that saves and retrieves items with a key
 */
@Instrumented
interface KeyedCache<K : Any, out T> {
    /**
     * Keys must be non-null, as K is bounded by Any.
     */
    suspend fun load(key: K): T
    suspend fun save(key: K, value: @UnsafeVariance T)
    suspend fun delete(key: K)
    suspend fun deleteAll()
    fun observe(key: K): Flow<T?>
    fun getValueFor(key: K): T?
}
