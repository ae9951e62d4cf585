package com.sky.core.player.sdk.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sky.core.player.sdk.di.CoreInjector
import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicReference

private val mostRecentFetchJobRef = AtomicReference<Job?>()

// Fetches configuration once, then again each time the lifecycle reaches the repeat state
internal suspend fun CoreInjector.configureForRemoteConfiguration() {
    // Resolved once so both instances come from this injector's container.
    val directDI = direct
    val cache = directDI.instance<ConfigurationCache>()
    // The first fetch is awaited, so registration does not return before configuration is cached.
    cache.fetchAndCacheConfiguration()

    val owner = directDI.instance<LifecycleOwner>()

    // Cancels any loop started by an earlier registration before the new one is stored.
    mostRecentFetchJob = null

    mostRecentFetchJob =
        owner.lifecycleScope.launch {
            // Fetches again each time the owner is resumed; the first entry is covered by
            // the awaited fetch above. The block is cancelled when the lifecycle drops below it
            // and the loop ends when the owner is destroyed.
            var skipFirst = true
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (skipFirst) skipFirst = false else cache.fetchAndCacheConfiguration()
            }
        }
}

/**
 * Helper function to get [CoreInjector] via [DI]
 *
 * @throws IllegalStateException if [DI] is not instanceof [CoreInjector]
 */
@Suppress("CastToNullableType")
internal fun DIAware.getCoreInjectorOrThrow(): CoreInjector {
    // Any DIAware that is not a CoreInjector is rejected, and the message names its class.
    if (this !is CoreInjector) {
        throw IllegalStateException("CoreInjector instance expected, but ${this::class.java.name} found")
    }
    return this
}

/**
 * The most recent job that can be orphaned when another gets reassigned.
 * Stashing a different job cancels the previous one.
 */
internal var mostRecentFetchJob: Job?
    get() = mostRecentFetchJobRef.get()
    set(job) {
        val existing = mostRecentFetchJobRef.getAndSet(job)
        // Reassigning the same job leaves it running; null clears the slot and cancels the old
        // job.
        if (existing != job) existing?.cancel()
    }
