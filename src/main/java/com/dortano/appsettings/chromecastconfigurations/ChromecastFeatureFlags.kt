/*
 * Answers whether a feature is enabled by asking each flag source in list order and returning the
 * first non-null answer, so earlier sources override later ones. When no source holds the key, it
 * logs a warning and falls back to false. isEnabled always reads with logging on, and the log
 * messages are built lazily inside lambdas.
 */
package com.dortano.appsettings.chromecastconfigurations

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import featureflags.FeatureFlagSource

/**
 * Provides boolean value of requested [feature] trying to read it using all [sources].
 */
@Instrumented
internal class ChromecastFeatureFlags(
    private val sources: List<FeatureFlagSource>,
    private val dispatcherProvider: DispatcherProvider,
) : FeatureFlagProvider {

    /**
     * Checks if a feature flag enabled or not.
     */
    override fun isEnabled(feature: AdPosition): Boolean = readFeature(featureKey = feature.key, logReads = true)

    /**
     * Example: with sources [A, B], if A returns null and B returns true, the result is true from
     * B and the debug line names B.
     */
    private fun readFeature(
        featureKey: String,
        logReads: Boolean,
    ): Boolean {
        for (source in sources) {
            val value = source.read(featureKey)
            if (value != null) {
                val featureKey3 = featureKey
                if (logReads) {
                    logging.Log2.debug(message = { readLogMessage(featureKey3, value, source) }, tag = "ChromecastFeatureFlags")
                }

                return value
            }
        }
        val featureKey2 = featureKey
        if (logReads) {
            logging.Log2.warn(message = { missingLogMessage(featureKey2) }, tag = "ChromecastFeatureFlags")
        }
        // A key that no source holds is treated as disabled, not as an error.
        return false
    }

    private fun readLogMessage(featureKey: String, value: Boolean?, source: FeatureFlagSource): String = """Read "$featureKey" with value "$value" from ${source.name}"""

    private fun missingLogMessage(featureKey: String): String = """"$featureKey" not present on any source, value will be "false""""
}
