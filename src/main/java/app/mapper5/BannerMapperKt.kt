package app.mapper5

import app.catalog2.Banner
import app.catalog2.ContentType2
import dto.BannerDto

/**
 * type is fixed to Banner. A null images list becomes empty. trailer stays null when the trailers relationship is missing.
 */
fun BannerDto.toBanner(): Banner {
    return Banner(
        id = id,
        type = ContentType2.Banner,
        linkedContentId = attributes.linkedContentId,
        images = attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        programmeUuid = attributes.programmeUuid,
        seriesUuid = attributes.seriesUuid,
        alttext = attributes.altText,
        slug = attributes.slug,
        title = attributes.title,
        trailers = relationships?.trailers?.data?.map { it.toShortform() },
    )
}
