/*
 * Keeps one lazily built OkHttpClient for the process, using double-checked locking. getOrCreate
 * reads the volatile field without a lock and enters the object's monitor only when it finds null,
 * re-checking there so concurrent callers build a single client. Hit and miss counters are updated
 * and logged on each call and returned by getCacheStats as (hits, misses). clear resets the client
 * and both counters under the same lock, so the next call builds a fresh client.
 */
package com.fenrario.dortano.util

import androidx.annotation.VisibleForTesting
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient

@Instrumented
internal object TlsClientCache {
    /**
     * Volatile so the unlocked read in getOrCreate sees a client that another thread stored inside
     * its synchronized block.
     */
    @Volatile
    private var instance: OkHttpClient? = null

    // Cache statistics
    private val cacheHits = AtomicInteger(0)
    private val cacheMisses = AtomicInteger(0)

    fun getOrCreate(): OkHttpClient {
        // Fast path: client already exists
        instance?.let {
            cacheHits.incrementAndGet()
            LogInstrumentation.d(
                TAG,
                "TLS client cache hit (hits: ${cacheHits.get()}, misses: ${cacheMisses.get()})",
            )
            return it
        }

        // Slow path: create client with synchronization
        return synchronized(this) {
            instance ?: run {
                cacheMisses.incrementAndGet()
                LogInstrumentation.d(
                    TAG,
                    "TLS client cache miss - building new client " +
                        "(hits: ${cacheHits.get()}, misses: ${cacheMisses.get()})",
                )
                generateTlsClient().also {
                    instance = it
                    LogInstrumentation.d(TAG, "TLS client cached for reuse")
                }
            }
        }
    }

    @VisibleForTesting
    fun clear() {
        synchronized(this) {
            instance = null
            cacheHits.set(0)
            cacheMisses.set(0)
            LogInstrumentation.d(TAG, "TLS client cache cleared")
        }
    }

    fun getCacheStats(): Pair<Int, Int> = Pair(cacheHits.get(), cacheMisses.get())

    private const val TAG = "NetworkingUtils"
}
