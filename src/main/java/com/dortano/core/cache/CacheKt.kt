/*
 * Builds Cache2 instances by adapting a KeyedCache to the fixed key Unit. cache turns the key-less
 * lambdas into keyed ones that ignore the key. emptyCache wraps an empty keyed cache.
 * SingleKeyCache forwards every operation, including toString, to that keyed cache.
 */
package com.dortano.core.cache

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.Flow

/**
 * When only read and write are passed, delete stays a no-op, and deleteAll is left to keyedCache's
 * default.
 */
fun <T> cache(
    read: suspend () -> T,
    write: suspend (T) -> Unit,
    delete: suspend () -> Unit = {}
): Cache2<T> = SingleKeyCache(
    keyedCache(
        reader = { read() },
        writer = { _, it -> write(it) },
        delete = { delete() }
    )
)

fun <T> emptyCache(): Cache2<T> = SingleKeyCache(emptyKeyedCache<Unit, T>())

/**
 * Wraps a KeyedCache that only ever uses the single key [Unit]
 */
@Instrumented
private class SingleKeyCache<out T>(
    private val keyedCache: KeyedCache<Unit, T>
) : Cache2<T> {
    override suspend fun load(): T = keyedCache.load(Unit)

    override suspend fun clear() {
        keyedCache.delete(Unit)
    }

    override fun observe(): Flow<T?> = keyedCache.observe(Unit)

    override suspend fun save(value: @UnsafeVariance T) {
        keyedCache.save(Unit, value)
    }

    override val value: T?
        get() = keyedCache.getValueFor(Unit)

    override fun toString(): String = keyedCache.toString()
}
