package app.mapper5

import app.catalog.ContentType
import app.catalog2.Rail
import dto.RailDto

/**
 * Builds a collection rail; the content type is always Collection whatever the payload says, and a
 * rail with no relationships gets null items and sponsors rather than empty lists.
 */
fun RailDto.toCollection(): Rail {
    // Images are mapped once so encodedImage is the first of the same list; with no images
    // encodedImage is null and images is empty.
    val images = attributes.images?.map { it.map() }
    return Rail(
        id = id,
        contentType = ContentType.Collection,
        theme = attributes.channel?.toTheme(),
        title = attributes.title,
        itemsCount = attributes.itemsCount,
        slug = attributes.slug,
        catalogueType = attributes.catalogueType,
        sectionNavigation = attributes.sectionNavigation,
        segmentId = segmentId,
        segmentName = segmentName,
        items = relationships?.items?.data?.map { it.toAtomItem() },
        renderHint = attributes.renderHint?.toAvailability(),
        encodedImage = images?.firstOrNull(),
        images = images.orEmpty(),
        privacyRestrictions = attributes.privacyRestrictions,
        contentSegments = attributes.contentSegments,
        sponsors = relationships?.campaigns?.data?.map { it.toSponsor() },
        orientation = attributes.orientation,
        pinned = attributes.pinned,
        tagline = attributes.tagline,
    )
}
