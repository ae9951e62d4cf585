/*
 * Clears the DNS-over-HTTPS cache each time the network is later reported as not connected, once
 * onCreate has run with the DnsOverHttps flag on. onCreate starts a collector in the injected
 * scope on the main dispatcher. Each false value after the first calls evict. evict hands the work
 * to DohCacheEvictor and logs an IOException instead of rethrowing it.
 */
package com.galratec.core.customdns

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import logging.Log

class DohCacheEvictionAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val isNetworkConnectedUnconditionalUseCase: IsNetworkReconnectedDebounceUseCase,
    private val featureFlags: FeatureFlags,
    private val dohCacheEvictor: DohCacheEvictor,
) : AppLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // The flag is read only here, so with it off no collector is ever started for this call.
        if (!featureFlags.isEnabled(FeatureFlag.DnsOverHttps)) {
            Log.info(tag = "DohCacheEvictionAppLifecycleObserver") {
                "DnsOverHttps feature flag is disabled, skipping network observation"
            }
            return
        }

        // The returned Job is not kept, so the collector stops only when the scope is cancelled.
        scope.launch(dispatcherProvider.main()) {
            // The first value is the current state; only later changes to "not connected" evict the cache.
            isNetworkConnectedUnconditionalUseCase()
                .drop(1)
                .filter { !it }
                .collect { evict() }
        }
    }

    private fun evict() {
        Log.info(tag = "DohCacheEvictionAppLifecycleObserver") { "Evicting DoH cache" }
        // Only IOException is caught; any other exception from the evictor propagates out of
        // collect and ends the collector coroutine.
        try {
            dohCacheEvictor.evict()
        } catch (e: IOException) {
            Log.warn(e, "DohCacheEvictionAppLifecycleObserver") { "Failed to evict DoH cache" }
        }
    }
}
