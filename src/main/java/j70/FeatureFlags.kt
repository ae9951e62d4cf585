package j70

/**
 * A read-only view over a "features" map of settings, looked up by key; a missing key gives null.
 */
class FeatureFlags(private val features: Map<String, Any?>) {
    operator fun get(featureKey: String): Any? = features[featureKey]
}
