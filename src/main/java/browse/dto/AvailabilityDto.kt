/*
 * Kotlinx-serializable record of an item's availability, download and stream flags, media type,
 * offer stage and offer timestamps; only available is non-nullable.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityDto (
    val available:Boolean,
    val customerPlayableDateTime:Long?,
    val downloadable: Boolean?,
    val mediaType:String?,
    val offerStartTs:Long?,
    val offerEndTs:Long?,
    val freeOfferEndTs:Long?,
    val extendedOfferEndTs:Long?,
    val offerStage:String?,
    val streamable: Boolean?
)
