/*
 * Holds availability flags, offer timestamps, media type and offer stage; every field is nullable,
 * so missing data stays null.
 */
package app.catalog2

import java.time.Instant

data class Availability(
    val available: Boolean?,
    val customerPlayableDateTime: Instant?,
    val downloadable: Boolean?,
    val mediaType: ProviderType?,
    val offerStartTs: Instant?,
    val offerEndTs: Instant?,
    val freeOfferEndTs: Instant?,
    val extendedOfferEndTs: Instant?,
    val offerStage: OfferStage?,
    val streamable: Boolean?,
)
