/*
 * Yields the AdQuartileListener behind an addon, taken directly or from a MetadataUpdatingAddon's
 * wrapped addon, and null for any other addon, so it can drive mapNotNull.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import ads.model3.AdQuartileListener
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object CompanionQuartileAddonFilter : Function1<Addon, AdQuartileListener?> {
    override fun invoke(addon: Addon) = when (addon) {
        is AdQuartileListener -> addon
        is MetadataUpdatingAddon -> addon.addon as? AdQuartileListener
        else -> null
    }
}
