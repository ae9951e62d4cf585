/*
 * Trims a comma-separated cast string to a size limit taken from app config, where a feature flag
 * can switch to a larger limit. Both the flag and the config are read again on every limit call,
 * so changes take effect at once.
 */
package app.liveevent

import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.provider.Provider2
import appconfig.AppConfig

internal class DefaultCastLimiter(
    private val configs: Provider2<AppConfig>,
    private val featureFlags: FeatureFlags,
) : CastLimiter {
    // The increased limit applies only when the flag is on and the config provides one.
    private val maxCastSize: Int
        get() {
            val isIncreasedCastSizeEnabled = featureFlags.isEnabled(FeatureFlag2.IncreasedCastSize)
            val castLimits = configs.get().castLimits
            return (
                if (isIncreasedCastSizeEnabled) {
                    castLimits.increasedMax
                } else {
                    null
                }
            ) ?: castLimits.defaultMax
        }

    /**
     * Example: "A,B,C" with a limit of 2 gives "A,B". A limit of zero or less gives "". Entries
     * keep any spaces around the commas.
     */
    override fun limit(cast: String?): String? =
        cast?.split(",")?.let { parts ->
            val count = minOf(parts.size, maxCastSize)
            (0 until count).map { parts[it] }.joinToString(",")
        }
}
