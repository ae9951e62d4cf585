/*
 * Holds badging details for a catalog item as a serializable value, with nullable fields and
 * nested format, tune-in and upsell types serialized along with it.
 */
package app.catalog2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized form is identified by this fixed serial name, not by the class name.
 */
@Serializable
@SerialName("com.galratec.core.unique.Badging")
data class Badging2(
    val audioTracks: List<String>?,
    val videoFormats: List<BadgingVideoFormats>?,
    val availabilityTagline: String?,
    val tuneInBadging: BadgingTuneInSource?,
    val upsellBadging: BadgingUpsellBadging?,
) {
    /**
     * Prints the label Badging rather than Badging2.
     */
    override fun toString(): String =
        "Badging(audioTracks=$audioTracks, videoFormats=$videoFormats, availabilityTagline=$availabilityTagline, " +
            "tuneInBadging=$tuneInBadging, upsellBadging=$upsellBadging)"
}
