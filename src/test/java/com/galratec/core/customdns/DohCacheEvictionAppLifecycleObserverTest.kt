/*
 * Builds the observer with stubs so one onCreate call runs the whole watch: an unconfined scope
 * and dispatchers, a reconnect source that replays a fixed list of network states, flags that
 * answer only for DnsOverHttps, and an evictor that forwards to the test's lambda. The test then
 * counts how often that lambda ran. Every value is fixed before onCreate, so nothing needs waiting
 * for afterwards.
 */
package com.galratec.core.customdns

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test

/** The DoH answers are dropped each time the network goes away after the start, while the flag is on. */
class DohCacheEvictionAppLifecycleObserverTest {

    /**
     * Any read of this owner's lifecycle throws, so the test would fail if onCreate used it; the
     * owner is only passed as an argument.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }

    /**
     * With Dispatchers.Unconfined everywhere and flowOf emitting without suspending, onCreate
     * returns after the whole network list is collected, so the counters can be checked right
     * after the call.
     */
    private fun observe(flagOn: Boolean, network: List<Boolean>, evict: () -> Unit) =
        DohCacheEvictionAppLifecycleObserver(
            CoroutineScope(Dispatchers.Unconfined),
            object : DispatcherProvider {
                override fun main() = Dispatchers.Unconfined
                override fun io() = Dispatchers.Unconfined
                override fun default() = Dispatchers.Unconfined
            },
            object : IsNetworkReconnectedDebounceUseCase {
                override fun invoke(): Flow<Boolean> = flowOf(*network.toTypedArray())
            },
            object : FeatureFlags {
                // True only while flagOn and only for DnsOverHttps; isAnyEnabled and observe reuse
                // this answer for the first feature alone.
                override fun isEnabled(feature: FeatureFlag2) = flagOn && feature == FeatureFlag2.DnsOverHttps
                override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = isEnabled(feature)
                override fun observe(feature: FeatureFlag2): Flow<Boolean> = flowOf(isEnabled(feature))
            },
            object : DohCacheEvictor {
                // Forwards each eviction to the lambda given to observe, which is what the
                // counters count.
                override fun evict() = evict()
            },
        ).onCreate(owner)

    @Test
    fun onlyLaterLossesEvictAndAFailedEvictionKeepsWatching() {
        var evictions = 0
        // Offline at the start (the current state) evicts nothing; each later loss evicts, and the
        // first eviction's failure does not end the watch.
        observe(flagOn = true, network = listOf(false, true, false, true, false)) {
            evictions++
            if (evictions == 1) throw IOException("disk")
        }
        // Trace of false, true, false, true, false: the first false is the current state, and the
        // losses at the third and fifth entries give two calls. The counter rises before the
        // throw, so the failed first call counts too.
        assertEquals(2, evictions)

        var evictedWithFlagOff = 0
        // Flag off: the loss after true must not reach the evictor.
        observe(flagOn = false, network = listOf(true, false)) { evictedWithFlagOff++ }
        assertEquals(0, evictedWithFlagOff)
    }
}
