/*
 * Maps catalogue content to the live image detail UI model, and any content that is not a
 * CatalogueLink maps to null. The icon and fallback images are looked up by image type, and the
 * side background is found by image area.
 */
package ui.mapper

import app.catalog.model.CatalogueLink
import app.catalog.model.Content
import app.catalog.model.Image
import app.collections.ui.LiveImageDetailUiModel
import app.rail.mapping.toAdsRail

/**
 * Domain to UI model mappers
 */
fun String.toUi(): LiveImageDetailUiModel.Id = LiveImageDetailUiModel.Id(this)

/**
 * noAdsAccount is passed to toAdsRail negated.
 */
fun Content.toUiItem(noAdsAccount: Boolean): LiveImageDetailUiModel? {
    if (this !is CatalogueLink) {
        return null
    }
    // A missing slug becomes an id built from an empty string.
    return LiveImageDetailUiModel(
        id = this.slug.orEmpty().toUi(),
        iconLogoUrl = this.images[Image.ImageType.Icon]?.url,
        title = this.title,
        sponsorAd = sponsors.toAdsRail(!noAdsAccount),
        sideBackgroundImage = this.images.values
            .firstOrNull { it.area == Image.ImageArea.SideBackground }
            ?.url,
        liveImageUrl = this.uri,
        liveImageFallbackUrls = this.images[Image.ImageType.Fallback]?.url,
        liveImageContentDescription = this.accessibilityText,
        lastUpdatedAt = this.metadata.updatedAt?.epochSecond.toString(),
    )
}
