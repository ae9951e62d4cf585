/*
 * Builds the Adobe media analytics add-on configuration from the app id, a feature flag and the
 * edge config. Every createConfiguration call queries the app id provider, the feature flags and
 * the config provider again, and nothing is cached.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.framework.adobe.AdobeAppIdProvider
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import features.FeatureFlag
import app.features.FeatureFlags
import provider.Provider

@Instrumented
class AdobeConfigFactory(
    private val adobeAppIdProvider: AdobeAppIdProvider,
    private val config: Provider,
    private val featureFlags: FeatureFlags,
) {
    /**
     * The first positional argument is always false. enableEdge follows
     * UseAdobeEdgeAPIForAnalytics, but edgeConfig is passed whether or not that flag is on.
     */
    fun createConfiguration(): AddonFactory =
        AdobeMediaConfiguration(
            false,
            adobeAppIdProvider.getAppId(),
            enableEdge = featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics),
            edgeConfig = config.get().adobe.edgeConfig,
        )
}
