package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.LinearSlot
import dto.AssetComponentDto08

/**
 * Maps a slot DTO to a LinearSlot. Content type is always ContentType2.LinearSlot. A missing image
 * list becomes empty, and only the first classification is kept. Properties, colour and suppress
 * are always null here.
 */
fun AssetComponentDto08.toSlot(): LinearSlot {
    return LinearSlot(
        id = this.id,
        contentType = ContentType2.LinearSlot,
        channel = this.asset.channel?.toTheme(),
        classification = this.asset.classification?.firstOrNull(),
        formats = this.asset.formats?.merge(),
        images = this.asset.images?.map { it.toImage() } ?: emptyList(),
        sectionNavigation = this.asset.sectionNavigation,
        serviceKey = this.asset.serviceKey,
        title = this.asset.title,
        advisory = this.asset.advisory?.toAdvisory(),
        properties = null,
        colour = null,
        suppress = null
    )
}
