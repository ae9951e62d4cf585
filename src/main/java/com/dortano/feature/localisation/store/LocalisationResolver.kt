/*
 * Decides whether a failed localisation fetch should be replaced by a default localisation taken
 * from config, and builds that default. createLocalisation copies the fallbackLocalisation config,
 * stamps the clock time, and marks the result as available and as a fallback. shouldUseFallback
 * combines the fetch result, the cached localisation and a feature flag. It also sets a flag on
 * this instance.
 */
package com.dortano.feature.localisation.store

import app.plans.error.PlansAndPaymentsException
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import java.time.Instant
import app.localisation.Localisation
import logging.Log
import configs.Configs
import result.Result

class LocalisationResolver(
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
    private val clock: Clock,
) {
    /**
     * Set on a failure when nothing real is cached, and never cleared by this class.
     */
    private var fallbackEnabled = false
    /**
     * Re-read through configs.get() on every access, so each call sees the current config values.
     */
    private val localisationConfig get() = configs.get().localisation.fallbackLocalisation

    fun createLocalisation() =
        with(localisationConfig) {
            Localisation(
                territory = territory,
                activeTerritory = activeTerritory,
                language = language,
                timestampInSeconds = Instant.now(clock).epochSecond,
                bouquetId = bouquetId,
                subBouquetId = subBouquetId,
                broadcastRegions = broadcastRegions,
                isTerritoryAvailable = true,
                isFallback = true,
            )
        }

    /**
     * Use fallback localisation when the localisation could not be fetched AND
     * there is no [cachedLocalisation] saved in the local cache
     * or the [cachedLocalisation] is a fallback localisation already.
     */
    fun shouldUseFallback(
        fetchResult: Result<Localisation, PlansAndPaymentsException>,
        cachedLocalisation: Localisation?,
    ): Boolean {
        // use the fallback localisation when:
        // - the cachedLocalisation does not exist,
        // - OR the cachedLocalisation isFallback
        val allowFallbackCurrentLocalisation = cachedLocalisation == null || cachedLocalisation.isFallback
        return when (fetchResult) {
            is Result.Success -> {
                // A successful fetch never falls back, whatever is cached, and leaves
                // fallbackEnabled unchanged.
                false
            }

            is Result.Failure -> {
                if (allowFallbackCurrentLocalisation) {
                    fallbackEnabled = true
                }
                val isUnableToGetLocalisationError =
                    fetchResult.error is PlansAndPaymentsException.UnableToGetLocalisation
                // The LocalisationFallback feature flag is checked again on every failed fetch.
                val allowFallback = fallbackEnabled && featureFlags.isEnabled(FeatureFlag.LocalisationFallback)

                Log.d(tag = LOG_TAG) {
                    "Localisation result determined. " +
                        "isUnableToGetLocalisationError=$isUnableToGetLocalisationError, " +
                        "allowFallback=$allowFallback, " +
                        "noLocalisationCached=$allowFallbackCurrentLocalisation"
                }
                // For example, an UnableToGetLocalisation failure with nothing cached and the flag
                // on gives true. The same failure with a non-fallback cached localisation gives
                // false, and so does any other error type.
                return isUnableToGetLocalisationError && allowFallback && allowFallbackCurrentLocalisation
            }
        }
    }

    companion object {
        private const val LOG_TAG = "Localisation"
    }
}
