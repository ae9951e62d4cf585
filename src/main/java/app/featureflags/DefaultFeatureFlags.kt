package app.featureflags

import app.featureflags.provider.FeatureFlagProvider

/**
 * [FeatureFlagProvider] that has no value for any feature key.
 */
class DefaultFeatureFlags() : FeatureFlagProvider {

    /**
     * Returning null means no value, which is distinct from false, so callers can fall back to
     * another source or a default.
     */
    override fun isFeatureEnabled(featureKey: String): Boolean? {
        return null
    }

}
