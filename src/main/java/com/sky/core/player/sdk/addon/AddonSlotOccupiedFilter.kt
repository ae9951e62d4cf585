/*
 * Extracts a PrefetchingAdsFetcher from an addon, either directly or from the addon wrapped inside
 * a MetadataUpdatingAddon; anything else yields null, making it usable with mapNotNull.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import addon.ads.PrefetchingAdsFetcher
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object AddonSlotOccupiedFilter : Function1<Addon, PrefetchingAdsFetcher?> {
    override fun invoke(addon: Addon) = when (addon) {
        is PrefetchingAdsFetcher -> addon
        is MetadataUpdatingAddon -> addon.addon as? PrefetchingAdsFetcher
        else -> null
    }
}
