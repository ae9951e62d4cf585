/*
 * Builds a ComScore property map in two steps. First, five labels are filled with default values.
 * Then any custom property whose key equals one of those labels' strings replaces that default.
 */
package analytics.comscore

import app.comscore.ComScoreLabel

internal class DefaultComScoreProperties private constructor(props: Map<ComScoreLabel, String>) :
    ComScoreProperties(props) {
    class Builder(private val customProperties: Map<String, Any>?) {
        private fun HashMap<ComScoreLabel, String>.applyDefaults() {
            defaultPlatformName.putDefault(this)
            defaultPlatformVersion.putDefault(this)
            defaultDeviceModel.putDefault(this)
            defaultAdvertisingConsent.putDefault(this)
            defaultPublisherDeviceId.putDefault(this)
        }

        /**
         * Returns the value the label held before, which applyDefaults discards.
         */
        private fun Pair<ComScoreLabel, String>.putDefault(defaults: HashMap<ComScoreLabel, String>): String? {
            return defaults.put(this.first, this.second)
        }

        fun build(): DefaultComScoreProperties {
            return HashMap<ComScoreLabel, String>()
                .apply {
                    this.applyDefaults()
                    // This step must follow the defaults, because it only visits keys already in
                    // the map. For example, a custom value for PlatformName replaces "none", while
                    // a custom value for any other label is dropped.
                    this.applyCustomProperties(customProperties)
                }.let { DefaultComScoreProperties(it) }
        }
    }

    companion object {
        private val defaultPlatformName = ComScoreLabel.PlatformName to "none"
        private val defaultPlatformVersion = ComScoreLabel.PlatformVersion to "none"
        private val defaultDeviceModel = ComScoreLabel.DeviceModel to "none"
        private val defaultAdvertisingConsent =
            ComScoreLabel.AdvertisingTrackingUserConsent to ""
        private val defaultPublisherDeviceId =
            ComScoreLabel.PublisherSpecificUniqueDeviceId to "none"
    }
}
