package com.dortano.appsettings.featureflags

import com.dortano.core.coroutines.DispatcherProvider
import logging.Log2 as Log
import app.features.FeatureFlag
import app.features.FeatureFlags
import j70.FeatureSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Allows reading and observing feature flags from a given [sources]
 * The sources will be evaluated in a top to bottom order, the first provider to contain the feature will be used.
 *
 * @property sources sources to be evaluated in a top to bottom order
 * @property dispatcherProvider The [DispatcherProvider] used for running async operations
 */
public class FeatureFlagsImpl(
    private val sources: List<@JvmSuppressWildcards FeatureSource>,
    private val dispatcherProvider: DispatcherProvider
) : FeatureFlags {
    override fun isEnabled(feature: FeatureFlag): Boolean = readFlag(feature.key, true)

    override fun isAnyEnabled(feature: FeatureFlag, vararg otherFeatures: FeatureFlag): Boolean =
        readFlag(feature.key, true) || otherFeatures.any { readFlag(it.key, true) }

    override fun observe(feature: FeatureFlag): Flow<Boolean> {
        // With an empty source list combine gets no flows, so the resulting flow emits nothing
        // rather than false.
        return flowOf(sources)
            .map { it.map { source -> source.observeIsEnabled(feature.key) } }
            // Since each [FeatureSource] has its own observe Flow we need to combine them.
            .flatMapLatest { flows ->
                combine(*flows.toTypedArray()) { it.firstOrNull { value -> value != null } ?: false }
            }
            .distinctUntilChanged()
            .onEach {
                Log.debug(
                    tag = "FeatureFlags",
                    message = { "Changed \"${feature.key}\" with new value \"$it\"" }
                )
            }
            .flowOn(dispatcherProvider.default())
    }

    @Suppress("SpreadOperator")
    private fun checkAllEnabled(
        vararg features: FeatureFlag
    ): Boolean {
        // all stops at the first disabled flag, so later flags are not read or logged, and an
        // empty list returns true.
        return features.all { readFlag(it.key, true) }
    }

    /**
     * Sources are read in list order and the first non-null answer is returned, so an earlier
     * source overrides all later ones.
     */
    private fun readFlag(featureKey: String, logReads: Boolean): Boolean {
        sources.forEach { source ->
            val enabled = source.isEnabled(featureKey)
            if (enabled != null) {
                if (logReads) {
                    Log.debug(
                        tag = "FeatureFlags",
                        message = {
                            "Read \"$featureKey\" with value \"$enabled\" from ${source.name}"
                        }
                    )
                }
                return enabled
            }
        }

        if (logReads) {
            Log.info(
                tag = "FeatureFlags",
                message = {
                    "\"$featureKey\" not present on any source, value will be \"false\""
                }
            )
        }
        // A key that no source knows reads as disabled.
        return false
    }
}
