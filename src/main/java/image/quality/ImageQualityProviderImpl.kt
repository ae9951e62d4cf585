/*
 * Picks an image quality from config only while the LowBandwidthMode feature flag is on. The
 * mobile or wifi quality is chosen by whether the given connection state reports mobile data.
 */
package image.quality

import app.features.FeatureFlag2
import app.features.FeatureFlags
import configs.Configs
import connectivity.ConnectionState
import connectivity.isMobileDataConnected

class ImageQualityProviderImpl(
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
) : ImageQualityProvider {
    override fun isLowBandwidthMode(): Boolean {
        return featureFlags.isEnabled(FeatureFlag2.LowBandwidthMode)
    }

    override fun getImageQuality(networkConnection: ConnectionState?): Int? {
        // The result is null whenever the flag is off, whatever the connection.
        return if (isLowBandwidthMode()) {
            if (networkConnection.isMobileDataConnected()) {
                configs.get().imageQualityConfig().mobile().quality()
            } else {
                // Any state not reported as mobile data, including a null argument that the
                // extension treats as not mobile, uses the wifi value.
                configs.get().imageQualityConfig().wifi().quality()
            }
        } else {
            null
        }
    }
}
