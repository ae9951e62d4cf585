/*
 * Runs LazyLoader against a fetcher that records each batch of keys and fails only k1, then checks
 * which keys it asks for. Items 0 and 1 are shown with a prefetch distance of 2, so indices 0 to 3
 * are in range. k2 is already loaded, which leaves the first batch as k0, k1 and k3.
 */
package com.dortano.core.lazyload

import java.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The lazy rails' loading: the shown range plus the prefetch distance loads once; a failed key may load again. */
class LazyLoaderTest {

    @Test
    fun loadsShownItemsOnceAndRetriesOnlyFailures() = runBlocking(Dispatchers.Default) {
        val batches = Channel<List<String>>(Channel.UNLIMITED)
        val fetcher = object : LazyLoad.Fetcher<String> {
            override suspend fun fetch(keys: List<String>): Map<String, LazyLoad.Result> {
                batches.send(keys)
                return keys.associateWith {
                    if (it == "k1") LazyLoad.Result.Error(IllegalStateException("offline")) else LazyLoad.Result.Success
                }
            }
        }
        // Batches go out every 20 ms, and the retry loop below re-emits every 30 ms, so each emit
        // has a batch window to land in.
        val loader = LazyLoader(fetcher, Clock.systemUTC(), LazyLoad.Config(prefetchDistance = 2, batchInterval = 20.milliseconds))
        val running = launch { loader.run() }
        val snapshot: List<LazyItem<*>> = (0..9).map { i ->
            if (i == 2) LazyItem.LoadedItem("k2", "loaded, no expiry") else LazyItem.LoadingItem("k$i")
        }

        loader.emitRange(snapshot, 0..1)
        // The timeout keeps a batch that never comes from hanging the test.
        assertEquals(listOf("k0", "k1", "k3"), withTimeout(5_000) { batches.receive() })

        val retried = withTimeout(5_000) {
            // Re-emits the same range until a new batch arrives. k0 and k3 succeeded and are not
            // fetched again, so only the failed k1 comes back.
            while (batches.isEmpty) {
                loader.emitRange(snapshot, 0..1)
                delay(30)
            }
            batches.receive()
        }
        assertEquals(listOf("k1"), retried)
        // Cancels the loader's run loop so that runBlocking can return.
        running.cancelAndJoin()
    }
}
