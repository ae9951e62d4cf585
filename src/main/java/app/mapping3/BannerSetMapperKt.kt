/*
 * Builds a BannerSet model from its DTO, converting each contained banner through toBannerModel
 * and the render hint through toRenderHintModel.
 */
package app.mapping3

import app.catalog2.BannerSet
import app.catalog2.ContentType2
import app.shortform.BannerSetDto

fun BannerSetDto.toBannerSetModel(): BannerSet = BannerSet(
    id = this.id,
    type = ContentType2.BannerSet,
    sectionNavigation = this.sectionNavigation,
    banners = this.banners?.map { it.toBannerModel() },
    pinned = this.pinned,
    slug = this.slug,
    title = this.title,
    renderHint = this.renderHint?.toRenderHintModel()
)
