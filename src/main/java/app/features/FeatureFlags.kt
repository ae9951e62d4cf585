package app.features

import kotlinx.coroutines.flow.Flow

/**
 * Interface for checking and observing feature flags.
 */
interface FeatureFlags {
    /**
     * Returns whether the given flag is currently enabled.
     */
    fun isEnabled(feature: FeatureFlag2): Boolean
    /**
     * True when at least one of the given flags is enabled.
     */
    fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2): Boolean
    /**
     * observe the changes related to this [FeatureFlag2]
     */
    fun observe(feature: FeatureFlag2): Flow<Boolean>

    companion object Default
}
