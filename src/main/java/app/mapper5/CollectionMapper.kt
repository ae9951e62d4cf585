/*
 * Builds a catalog Rail from a RailDto, copying its attributes and mapping children, campaigns,
 * channel and render hint through their own mappers. Fields the DTO lacks are null.
 */
package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Rail
import dto.RailDto

fun RailDto.toCollection(): Rail {
    // Images are mapped once so image is the first of the same list; with no images
    // image is null and images is empty.
    val images = attributes.images?.map { LabelMapper.map(it) }
    // Items use mapNotNull, so children that map to null are dropped. Items and campaigns are null
    // rather than empty when relationships or their data are absent.
    return Rail(
        id = id,
        type = ContentType2.Collection,
        channel = attributes.channel?.toTheme(),
        title = attributes.title,
        itemsCount = attributes.itemsCount,
        slug = attributes.slug,
        catalogueType = attributes.catalogueType,
        sectionNavigation = attributes.sectionNavigation,
        segmentId = segmentId,
        segmentName = segmentName,
        description = null,
        items = relationships?.items?.data?.mapNotNull { it.toAtomItem() },
        linkId = null,
        rank = null,
        maxItems = null,
        renderHint = attributes.renderHint?.toRenderHint(),
        image = images?.firstOrNull(),
        images = images.orEmpty(),
        imageTemplate = null,
        endpointOverride = null,
        privacyRestrictions = attributes.privacyRestrictions,
        contentSegments = attributes.contentSegments,
        campaigns = relationships?.campaigns?.data?.map { it.toSponsor() },
        orientation = attributes.orientation,
        pinned = attributes.pinned,
        tagline = attributes.tagline,
        links = null,
        styleMap = null,
    )
}
