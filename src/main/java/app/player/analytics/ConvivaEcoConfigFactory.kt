/*
 * Produces the Conviva eco add-on configuration from the customer key alone, returning null while
 * the ConvivaEcoAddon flag is disabled.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.conviva.eco.ConvivaEcoConfiguration
import conviva.ConvivaInfo
import features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
class ConvivaEcoConfigFactory(
    private val featureFlags: FeatureFlags,
    private val convivaInfo: ConvivaInfo,
) {
    fun createConfiguration(): AddonFactory? {
        if (!featureFlags.isEnabled(FeatureFlag.ConvivaEcoAddon)) {
            return null
        }

        // This flag is checked separately from ConvivaAddon, so both Conviva configurations can be
        // produced from the same ConvivaInfo.
        return ConvivaEcoConfiguration(convivaInfo.customerKey)
    }
}
