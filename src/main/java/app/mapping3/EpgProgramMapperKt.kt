/*
 * Converts an EPG programme DTO into a LiveEpg model with its content type fixed to LiveEpg,
 * copying timing and navigation fields directly.
 */
package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.LiveEpg
import app.shortform.EpgProgramDto

/**
 * Only image and duration are converted, each only when present; a null stays null and the rest
 * pass through unchanged.
 */
fun EpgProgramDto.toEpgProgramModel(): LiveEpg = LiveEpg(
    id = this.id,
    contentType = ContentType2.LiveEpg,
    title = this.title,
    programmeTitle = this.programmeTitle,
    slug = this.slug,
    image = this.image?.toCredit(),
    linkId = this.linkId,
    channelLogo = this.channelLogo,
    classification = this.classification,
    duration = this.duration?.toDurationModel(),
    elapsedSeconds = this.elapsedSeconds,
    startTime = this.startTime,
    endTime = this.endTime,
    startTimeEpoch = this.startTimeEpoch,
    uri = this.uri,
    streamPosition = this.streamPosition,
    sectionNavigation = this.sectionNavigation,
    providerVariantId = this.providerVariantId
)
