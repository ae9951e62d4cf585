/*
 * Maps an addon to the AdBreakPolicy it is or wraps. A MetadataUpdatingAddon is unwrapped once,
 * and only when it is not itself a policy. Otherwise the result is null.
 */
package com.sky.core.player.sdk.addon

import adbreak.policy.AdBreakPolicy
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object SkipWatchedAdBreakPolicyLookup : Function1<Addon, AdBreakPolicy?> {
    override fun invoke(addon: Addon): AdBreakPolicy? {
        return when (addon) {
            is AdBreakPolicy -> addon
            is MetadataUpdatingAddon -> addon.addon as? AdBreakPolicy
            else -> null
        }
    }
}
