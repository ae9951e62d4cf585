/*
 * Declares a single-value cache with suspending load, save and clear, a Flow of nullable values
 * and a current value.
 */
package com.dortano.core.cache

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.Flow

@Instrumented
interface Cache2<out T> {
    suspend fun load(): T
    suspend fun save(value: @UnsafeVariance T)
    suspend fun clear()
    fun observe(): Flow<T?>
    val value: T?
}
