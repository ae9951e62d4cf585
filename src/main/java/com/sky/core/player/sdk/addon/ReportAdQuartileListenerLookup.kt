/*
 * Returns the addon itself if it is an AdQuartileListener. Otherwise, if the addon is a
 * MetadataUpdatingAddon wrapping a listener, it returns the wrapped addon. In all other cases it
 * returns null.
 */
package com.sky.core.player.sdk.addon

import ads.model3.AdQuartileListener
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import app.player.addon.MetadataUpdatingAddon

@Instrumented
internal object ReportAdQuartileListenerLookup : Function1<Addon, AdQuartileListener?> {
    override fun invoke(addon: Addon): AdQuartileListener? {
        return when (addon) {
            is AdQuartileListener -> addon
            is MetadataUpdatingAddon -> addon.addon as? AdQuartileListener
            else -> null
        }
    }
}
