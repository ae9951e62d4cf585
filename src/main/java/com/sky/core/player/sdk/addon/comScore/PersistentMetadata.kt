/*
 * Builds persistent metadata from a mutable builder, where build always includes the consent entry
 * and adds each platform or device entry only when it is non-null. Calling
 * withAdvertisingTrackingUserConsent(false) replaces the consent value and sets all four platform
 * and device entries to the none placeholder, so any of those fields assigned after that call
 * override the placeholders.
 */
package com.sky.core.player.sdk.addon.comScore

class PersistentMetadata(props: Map<Label, String>) : Metadata(props) {

    class Builder {
        var platformName: Pair<Label, String>? = null
        var platformVersion: Pair<Label, String>? = null
        var deviceModel: Pair<Label, String>? = null
        var publisherSpecificUniqueDeviceId: Pair<Label, String>? = null

        /**
         * Setting this value to "0" (opt-out) also sets all device/platform ids to "none".
         */
        var advertisingTrackingUserConsent: Pair<Label, String> = Pair(
            Label.AdvertisingTrackingUserConsent,
            TRACKING_CONSENT_OPT_IN_OR_NO_ACTION_VALUE
        )

        /**
         * The consent pair is stored first, then each non-null pair adds its label's entry, so a
         * field left null means that label is absent from the result.
         */
        fun build() = PersistentMetadata(
            HashMap<Label, String>().apply {
                putAll(listOf(advertisingTrackingUserConsent))
                platformName?.run { put(first, second) }
                platformVersion?.run { put(first, second) }
                deviceModel?.run { put(first, second) }
                publisherSpecificUniqueDeviceId?.run { put(first, second) }
            }
        )

        /**
         * Passing true changes nothing, so it does not undo an earlier opt-out made on the same
         * builder.
         */
        fun withAdvertisingTrackingUserConsent(consent: Boolean) = apply {
            if (!consent) {
                advertisingTrackingUserConsent = Pair(
                    Label.AdvertisingTrackingUserConsent,
                    TRACKING_CONSENT_OPT_OUT_VALUE
                )
                platformName = Pair(Label.PlatformName, TRACKING_APP_TAGS_NONE_VALUE)
                platformVersion = Pair(Label.PlatformVersion, TRACKING_APP_TAGS_NONE_VALUE)
                deviceModel = Pair(Label.DeviceModel, TRACKING_APP_TAGS_NONE_VALUE)
                publisherSpecificUniqueDeviceId = Pair(
                    Label.PublisherSpecificUniqueDeviceId,
                    TRACKING_APP_TAGS_NONE_VALUE
                )
            }
        }
    }

    companion object {
        const val TRACKING_CONSENT_OPT_IN_OR_NO_ACTION_VALUE = ""
        const val TRACKING_CONSENT_OPT_OUT_VALUE = "0"
        const val TRACKING_APP_TAGS_NONE_VALUE = "none"
    }
}
