package features

/** The feature flag names under the `features` package that many callers import. */
typealias FeatureFlag = app.features.FeatureFlag2

typealias Feature = app.features.FeatureFlag2

typealias FeatureFlags = app.features.FeatureFlags
