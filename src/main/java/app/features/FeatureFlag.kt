package app.features

/** The feature flags under the name most callers use; the constants live in [FeatureFlag2]. */
typealias FeatureFlag = FeatureFlag2
