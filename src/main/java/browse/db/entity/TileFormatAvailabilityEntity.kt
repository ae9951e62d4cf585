/*
 * Describes one media format's availability and offer window for a tile as a kotlinx.serialization
 * data class, mapping snake_case JSON keys onto Kotlin properties.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable but has no default, so under default Json settings every key must be
 * present, though its value may be null; an absent key fails decoding.
 */
@Serializable
data class TileFormatAvailabilityEntity(
    @SerialName("available") val available: Boolean?,
    @SerialName("customer_playable_date_time") val customerPlayableDateTime: Long?,
    @SerialName("downloadable") val downloadable: Boolean?,
    @SerialName("media_type") val mediaType: String?,
    @SerialName("offer_start_ts") val offerStartTs: Long?,
    @SerialName("offer_end_ts") val offerEndTs: Long?,
    @SerialName("extended_offer_end_ts") val extendedOfferEndTs: Long?,
    @SerialName("free_offer_end_ts") val freeOfferEndTs: Long?,
    @SerialName("offer_stage") val offerStage: String?,
    @SerialName("streamable") val streamable: Boolean?,
)
