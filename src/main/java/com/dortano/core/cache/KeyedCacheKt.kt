/*
 * Both factories construct SynchronizedKeyedCacheImpl. emptyKeyedCache passes null for all four
 * callbacks, and keyedCache defaults delete and deleteAll to no-ops.
 */
package com.dortano.core.cache

fun <K : Any, T> emptyKeyedCache(): KeyedCache<K, T> = SynchronizedKeyedCacheImpl(null, null, null, null)

fun <K : Any, T> keyedCache(
    reader: suspend (K) -> T?,
    writer: suspend (K, T) -> Unit,
    delete: suspend (K) -> Unit = {},
    deleteAll: suspend () -> Unit = {}
): KeyedCache<K, T> = SynchronizedKeyedCacheImpl(reader, writer, delete, deleteAll)
