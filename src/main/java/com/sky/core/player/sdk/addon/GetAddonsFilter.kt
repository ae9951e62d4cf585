/*
 * Same pass-through mapping as GetAddonFilter, returning the given addon as Addon, packaged as a
 * separate Function1 object for selection calls.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object GetAddonsFilter : Function1<Addon, Addon?> {
    override fun invoke(addon: Addon): Addon? = when (addon) {
        is Addon -> addon
        is MetadataUpdatingAddon -> addon.addon
        else -> null
    }
}
