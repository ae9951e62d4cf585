/*
 * Maps a page DTO onto a LinearSlot model with content type LinearSlot, reusing toCollectionModel
 * for the channel.
 */
package app.mapping3

import app.catalog2.LinearSlot
import app.catalog2.ContentType2
import app.shortform.PageDto

/**
 * channel, credits, advisory and badging are converted only when present; images is mapped as a
 * list without a safe call.
 */
fun PageDto.toPageModel(): LinearSlot = LinearSlot(
    id = this.id,
    contentType = ContentType2.LinearSlot,
    channel = this.channel?.toCollectionModel(),
    classification = this.classification,
    credits = this.credits?.toCreditsGroup(),
    imageTemplate = this.images.map { it.toCredit() },
    sectionNavigation = this.sectionNavigation,
    serviceKey = this.serviceKey,
    title = this.title,
    advisory = this.advisory?.toCollection(),
    streamPosition = this.streamPosition,
    badging = this.badging?.toGroup(),
    styleMap = this.styleMap
)
