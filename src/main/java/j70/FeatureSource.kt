package j70

import kotlinx.coroutines.flow.Flow

/**
 * One place feature flags are read from, by their configuration key. A null answer means the
 * source does not know the key, so the next source in order is asked.
 */
interface FeatureSource {
    /** Shown in logs as the origin of a value. */
    val name: String

    fun isEnabled(featureKey: String): Boolean?

    fun observeIsEnabled(featureKey: String): Flow<Boolean?>
}

/** Overrides set on the device through the developer tools; asked first. */
interface DevToolsSource : FeatureSource {
    override val name: String
        get() = "DevTools"
}

/** Flags fixed in the build's own settings. */
interface BuildSource : FeatureSource {
    override val name: String
        get() = "Build"
}

/** Flags from the A/B experience the user is in. */
interface FeatureFlagsSource : FeatureSource {
    override val name: String
        get() = "AB"
}

/** Flags from the downloaded app settings; asked last. */
interface AppSettingsSource : FeatureSource {
    override val name: String
        get() = "AppSettings"
}
