/*
 * Selects the ad listener from an addon, unwrapping one MetadataUpdatingAddon layer, and returns
 * null otherwise, so the object works as a mapNotNull selector.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import ads.model3.AdListener
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object AdListenerAddonFilter : Function1<Addon, AdListener?> {
    override fun invoke(addon: Addon) = when (addon) {
        is AdListener -> addon
        is MetadataUpdatingAddon -> addon.addon as? AdListener
        else -> null
    }
}
