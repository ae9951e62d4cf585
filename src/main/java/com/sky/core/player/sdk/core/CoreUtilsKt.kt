package com.sky.core.player.sdk.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sky.core.player.sdk.di.CoreInjector
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationFetcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Fetches the remote configuration once right away, then again on every transition into RESUMED
 * for as long as the lifecycle owner lives.
 */
fun configureForRemoteConfiguration(coreInjector: DIAware) {
    val direct = coreInjector.direct
    val configurationCache = direct.instance<RemoteConfigurationFetcher>()
    // Populate the configuration cache once straight away
    configurationCache.fetchAndCacheConfiguration()

    val lifecycleOwner = direct.instance<LifecycleOwner>()
    // Clear the previous fetch job before starting a new one
    mostRecentFetchJob = null
    // Fetch the configuration again every time the lifecycle owner is resumed
    mostRecentFetchJob = lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.lifecycle.repeatOnLifecycle(
            state = Lifecycle.State.RESUMED,
        ) {
            configurationCache.fetchAndCacheConfiguration()
        }
    }
}

/**
 * Fails with IllegalStateException, naming the actual class, when the receiver is any other
 * DIAware implementation.
 */
internal fun DIAware.requireCoreInjector(): CoreInjector {
    check(this is CoreInjector) {
        "CoreInjector instance expected, but ${this::class.java.name} found"
    }
    return this
}
