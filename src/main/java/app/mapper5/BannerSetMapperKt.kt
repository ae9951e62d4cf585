package app.mapper5

import app.catalog2.BannerSet
import app.catalog2.ContentType2
import dto.BannerSetDto

/**
 * items stays null when the relationship is missing and is an empty list when the data is empty,
 * so callers can tell the two apart.
 */
fun BannerSetDto.toBannerSet(): BannerSet {
    return BannerSet(
        id = id,
        contentType2 = ContentType2.BannerSet,
        sectionNavigation = attributes.sectionNavigation,
        items = relationships?.items?.data?.map { it.toBanner() },
        pinned = attributes.pinned,
        segmentId = attributes.segmentId,
        segmentName = attributes.segmentName,
        renderHint = attributes.renderHint?.let { it.toRenderHint() },
    )
}
