/*
 * Converts a banner DTO into the catalog Banner model, with its content type fixed to Banner.
 */
package app.mapping3

import app.catalog2.Banner
import app.catalog2.ContentType2
import app.shortform.BannerDto

/**
 * Null trailers stay null, while images is mapped without a safe call.
 */
fun BannerDto.toBannerModel(): Banner = Banner(
    contentId = this.id,
    contentType = ContentType2.Banner,
    linkedContentId = this.linkedContentId,
    programmeUuid = this.programmeUuid,
    seriesUuid = this.seriesUuid,
    imageTemplate = this.images.map { it.toCredit() },
    altText = this.alttext,
    slug = this.slug,
    title = this.title,
    trailers = this.trailers?.map { it.toTrailer() }
)
