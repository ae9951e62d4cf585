/*
 * Produces the Conviva add-on configuration, or null while the ConvivaAddon flag is off, so
 * callers must allow for the add-on being absent.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import conviva.ConvivaInfo
import features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
class ConvivaConfigFactory(
    private val featureFlags: FeatureFlags,
    private val convivaInfo: ConvivaInfo,
) {
    fun createConfiguration(): AddonFactory? {
        if (!featureFlags.isEnabled(FeatureFlag.ConvivaAddon)) {
            return null
        }

        // The customer key and gateway URL come from ConvivaInfo. The third argument is always an
        // empty list and the fourth is always true.
        return ConvivaConfiguration(
            convivaInfo.customerKey,
            convivaInfo.gatewayUrl,
            emptyList(),
            true,
        )
    }
}
