/*
 * Bundles advertising identifier fields, each null until known.
 */
package cast.data

data class AdvertisingContent(
    val advertisingId: String? = null,
    val advertisingIdType: String? = null,
    val advertisingTrackingConsent: Boolean? = null,
)
