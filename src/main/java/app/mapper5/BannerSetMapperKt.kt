/*
 * Converts a banner set DTO into the catalog BannerSet, with each related item mapped through
 * toBanner.
 */
package app.mapper5

import app.catalog2.BannerSet
import app.catalog2.ContentType2
import dto.BannerSetDto

internal fun BannerSetDto.toBannerSet(): BannerSet {
    // banners and renderHint stay null when the DTO lacks them, and type is always BannerSet.
    return BannerSet(
        id = id,
        type = ContentType2.BannerSet,
        sectionNavigation = attributes.sectionNavigation,
        banners = relationships?.items?.data?.map { it.toBanner() },
        pinned = attributes.pinned,
        slug = attributes.slug,
        title = attributes.title,
        renderHint = attributes.renderHint?.let { it.toRenderHint() },
    )
}
