/*
 * Returns a watermark add-on configuration only while the WatermarkAddon flag is enabled, and null
 * otherwise.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.watermark.WatermarkAddonConfiguration
import features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
class WatermarkConfigFactory(
    private val featureFlags: FeatureFlags,
) {
    fun createConfiguration(): AddonFactory? {
        if (!featureFlags.isEnabled(FeatureFlag.WatermarkAddon)) {
            return null
        }

        // Both arguments are fixed, so only the flag changes what a call returns.
        return WatermarkAddonConfiguration(false, true)
    }
}
