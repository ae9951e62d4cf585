/*
 * Resolves an addon to a PrefetchingAdsFetcher. The direct type check runs first, then one level
 * of unwrapping through MetadataUpdatingAddon. Anything else, including a wrapped non-fetcher,
 * gives null.
 */
package com.sky.core.player.sdk.addon

import addon.ads.PrefetchingAdsFetcher
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object SessionDidStartPrefetchingLookup : Function1<Addon, PrefetchingAdsFetcher?> {
    override fun invoke(addon: Addon): PrefetchingAdsFetcher? {
        return when (addon) {
            is PrefetchingAdsFetcher -> addon
            is MetadataUpdatingAddon -> addon.addon as? PrefetchingAdsFetcher
            else -> null
        }
    }
}
