/*
 * Maps an addon to its AdsFetcher, checking the addon before one wrapped by MetadataUpdatingAddon;
 * fetchAdsProgress uses it when user and session data both exist.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import addon.ads.AdsFetcher
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object AdsFetcherAddonFilter : Function1<Addon, AdsFetcher?> {
    override fun invoke(addon: Addon) = when (addon) {
        is AdsFetcher -> addon
        is MetadataUpdatingAddon -> addon.addon as? AdsFetcher
        else -> null
    }
}
