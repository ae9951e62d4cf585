/*
 * Returns the AdQuartileListener an addon is or wraps through MetadataUpdatingAddon, else null;
 * the direct type check runs first, so wrappers that implement it are returned unwrapped.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import ads.model3.AdQuartileListener
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object QuartileAddonFilter : Function1<Addon, AdQuartileListener?> {
    override fun invoke(addon: Addon) = when (addon) {
        is AdQuartileListener -> addon
        is MetadataUpdatingAddon -> addon.addon as? AdQuartileListener
        else -> null
    }
}
