/*
 * Copies an availability DTO into the catalogue Availability model, with timestamps and flags
 * unchanged, and converts media type and offer stage into enums.
 */
package app.mapper5

import app.catalog2.Availability
import app.catalog2.OfferStage
import app.catalog2.ProviderType
import dto.AvailabilityDto

fun AvailabilityDto.toAvailability(): Availability {
    // A null mediaType or offerStage stays null, and non-null values go through fromValue.
    return Availability(
        available = available,
        customerPlayableDateTime = customerPlayableDateTime,
        downloadable = downloadable,
        mediaType = mediaType?.let { ProviderType.fromValue(it) },
        offerEndTs = offerEndTs,
        offerStartTs = offerStartTs,
        freeOfferEndTs = freeOfferEndTs,
        extendedOfferEndTs = extendedOfferEndTs,
        offerStage = offerStage?.let { OfferStage.fromValue(it) },
        streamable = streamable
    )
}
