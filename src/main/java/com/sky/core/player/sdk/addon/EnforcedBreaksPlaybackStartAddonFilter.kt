/*
 * Picks the AdBreakPolicy from an addon; a direct match wins before unwrapping
 * MetadataUpdatingAddon, whose inner addon gives null when it is not a policy.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import adbreak.policy.AdBreakPolicy
import app.player.addon.MetadataUpdatingAddon
import kotlin.jvm.functions.Function1

@Instrumented
internal object EnforcedBreaksPlaybackStartAddonFilter : Function1<Addon, AdBreakPolicy?> {
    override fun invoke(addon: Addon) = when (addon) {
        is AdBreakPolicy -> addon
        is MetadataUpdatingAddon -> addon.addon as? AdBreakPolicy
        else -> null
    }
}
