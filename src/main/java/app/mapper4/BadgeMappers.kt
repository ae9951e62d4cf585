/*
 * Converts tile availability between its stored entity, the catalogue model and the incoming DTO.
 * Reading fills null flags with false, turns epoch-millisecond fields into Instants and resolves
 * media type and offer stage only when present. Writing passes the DTO fields straight through by
 * position.
 */
package app.mapper4

import app.catalog.model.Availability
import app.catalog.model.Availability.Configurations
import app.catalog.model.Availability.MediaType2
import app.catalog.model.BroadcastStatus
import browse.db.entity.TileFormatAvailabilityEntity
import browse.dto.AvailabilityDto
import java.time.Duration
import java.time.Instant

/**
 * The three parameters are not read from the entity: shouldDisplayBadges becomes the free-offer
 * flag in Configurations, beside the two duration bounds.
 */
internal fun TileFormatAvailabilityEntity.toBadgeInfo(
    shouldDisplayBadges: Boolean,
    maxDurationToDisplayBadge: Duration,
    minDurationToDisplayBadge: Duration
): Availability {
    return Availability(
        available = available ?: false,
        customerPlayableDateTime = customerPlayableDateTime?.let(Instant::ofEpochMilli),
        downloadable = downloadable ?: false,
        mediaType = mediaType?.let { MediaType2.fromValue(it) },
        offerStartTs = offerStartTs?.let(Instant::ofEpochMilli),
        offerEndTs = offerEndTs?.let(Instant::ofEpochMilli),
        freeOfferEndTs = freeOfferEndTs?.let(Instant::ofEpochMilli),
        extendedOfferEndTs = extendedOfferEndTs?.let(Instant::ofEpochMilli),
        offerStage = offerStage?.let { BroadcastStatus.fromValue(it) },
        streamable = streamable ?: false,
        configurations = Configurations(
            isFreeOffer = shouldDisplayBadges,
            maxDurationToDisplayBadge = maxDurationToDisplayBadge,
            minDurationToDisplayBadge = minDurationToDisplayBadge
        )
    );
}

/**
 * Positional arguments; the DTO's available field fills the entity's first slot, and the order
 * has to match the entity constructor.
 */
internal fun AvailabilityDto.toBadgeRecord(
): TileFormatAvailabilityEntity {
    // extendedOfferEndTs comes before freeOfferEndTs here, the opposite of the named order in
    // toBadgeInfo, so a reorder must be checked against the constructor.
    return TileFormatAvailabilityEntity(
        available,
        customerPlayableDateTime,
        downloadable,
        mediaType,
        offerStartTs,
        offerEndTs,
        extendedOfferEndTs,
        freeOfferEndTs,
        offerStage,
        streamable
    );
}
