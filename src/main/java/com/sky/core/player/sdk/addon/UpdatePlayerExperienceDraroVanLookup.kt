/*
 * Picks out a DraroVanAddon from an addon, either directly or from inside a MetadataUpdatingAddon
 * by a safe cast. Any addon that is neither gives null.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object UpdatePlayerExperienceDraroVanLookup : Function1<Addon, DraroVanAddon?> {
    override fun invoke(addon: Addon): DraroVanAddon? {
        return when (addon) {
            is DraroVanAddon -> addon
            is MetadataUpdatingAddon -> addon.addon as? DraroVanAddon
            else -> null
        }
    }
}
