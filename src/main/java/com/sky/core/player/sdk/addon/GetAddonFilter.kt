/*
 * Passes each addon through as an Addon, giving a Function1 object that callers can hand to
 * mapNotNull-style sequence operations.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object GetAddonFilter : Function1<Addon, Addon?> {
    override fun invoke(addon: Addon): Addon? = when (addon) {
        is Addon -> addon
        is MetadataUpdatingAddon -> addon.addon
        else -> null
    }
}
