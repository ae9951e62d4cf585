package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.LinearSlot
import dto.LinearSlotDto

/**
 * Maps a slot DTO to a LinearSlot. Content type is always ContentType2.LinearSlot. A missing image
 * list becomes empty, and only the first classification is kept. Stream position, badging and
 * styleMap are always null here (the DTO does not carry them).
 */
fun LinearSlotDto.toSlot(): LinearSlot {
    return LinearSlot(
        id = this.id,
        type = ContentType2.LinearSlot,
        channel = this.attributes.channel?.toTheme(),
        classification = this.attributes.classification?.firstOrNull(),
        formats = this.attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        images = this.attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        sectionNavigation = this.attributes.sectionNavigation,
        serviceKey = this.attributes.serviceKey,
        title = this.attributes.title,
        advisory = this.attributes.advisory?.toSection(),
        streamPosition = null,
        badging = null,
        styleMap = null
    )
}
