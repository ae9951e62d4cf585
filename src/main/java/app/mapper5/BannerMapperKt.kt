package app.mapper5

import app.catalog2.Banner
import app.catalog2.ContentType2
import dto.BannerDto

/**
 * contentType is fixed to Banner, while contentType2 carries the DTO's own content type string. A
 * null images list becomes empty. trailer stays null when the trailers relationship is missing.
 */
fun BannerDto.toBanner(): Banner {
    return Banner(
        id = id,
        contentType = ContentType2.Banner,
        contentId = attributes.contentId,
        contentType2 = attributes.contentType,
        linkedContentId = attributes.linkedContentId,
        images = attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        programmeUuid = attributes.programmeUuid,
        seriesUuid = attributes.seriesUuid,
        slug = attributes.slug,
        trailer = relationships?.trailers?.data?.map { toShortform(it) },
    )
}
