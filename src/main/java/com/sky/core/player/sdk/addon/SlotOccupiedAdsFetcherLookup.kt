/*
 * Finds the AdsFetcher for an addon. The addon itself is checked first, then the addon held by a
 * MetadataUpdatingAddon. When neither is a fetcher, the result is null.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import addon.ads.AdsFetcher
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object SlotOccupiedAdsFetcherLookup : Function1<Addon, AdsFetcher?> {
    override fun invoke(addon: Addon): AdsFetcher? {
        return when (addon) {
            is AdsFetcher -> addon
            is MetadataUpdatingAddon -> addon.addon as? AdsFetcher
            else -> null
        }
    }
}
