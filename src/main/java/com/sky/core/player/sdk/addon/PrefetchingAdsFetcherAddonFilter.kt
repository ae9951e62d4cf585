/*
 * Extracts a PrefetchingAdsFetcher, either direct or wrapped once in MetadataUpdatingAddon;
 * fetchAdsProgress relies on it when user or session data is missing.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import addon.ads.PrefetchingAdsFetcher
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object PrefetchingAdsFetcherAddonFilter : Function1<Addon, PrefetchingAdsFetcher?> {
    override fun invoke(addon: Addon) = when (addon) {
        is PrefetchingAdsFetcher -> addon
        is MetadataUpdatingAddon -> addon.addon as? PrefetchingAdsFetcher
        else -> null
    }
}
