/*
 * Holds a catalog item's availability as an immutable value: boolean flags, optional offer
 * timestamps and stage, an optional media type, and the configuration values attached to it.
 */
package app.catalog.model

import java.time.Duration
import java.time.Instant

data class Availability(
    val available: Boolean,
    val customerPlayableDateTime: Instant?,
    val downloadable: Boolean,
    val mediaType: MediaType2?,
    val offerStartTs: Instant?,
    val offerEndTs: Instant?,
    val freeOfferEndTs: Instant?,
    val extendedOfferEndTs: Instant?,
    val offerStage: BroadcastStatus?,
    val streamable: Boolean,
    val configurations: Configurations,
) {
    enum class MediaType2(val value: String) {
        Fer("FER"),
        Sle("SLE"),
        CuTv("CUTV"),
        Archive("ARCHIVE"),
        Preview("PREVIEW");

        companion object {

            /**
             * Matches exactly and case-sensitively on the string, so "FER" gives Fer, while "fer"
             * or any unknown code gives null.
             */
            fun fromValue(value: String): MediaType2? {
                return MediaType2.entries.firstOrNull { it.value == value }
            }

        }

    }

    data class Configurations(
        val isFreeOffer: Boolean,
        val maxDurationToDisplayBadge: Duration,
        val minDurationToDisplayBadge: Duration,
    )
}
