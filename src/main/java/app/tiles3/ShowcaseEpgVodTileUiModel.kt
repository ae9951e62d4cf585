/*
 * Carries the same showcase fields as the linear tile but implements only ShowcaseTileUiModel and
 * TileModel, so it has no availability.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

internal data class ShowcaseEpgVodTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: ShowcaseTileUiModel.BackgroundImages,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val synopsis: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val ageRating: AgeRatingUiModel?,
    override val sponsorAd: OnPlatformPromotionAdUiModel?,
    override val hasTrailer: Boolean,
    override val serviceKey: String,

    ) : ShowcaseTileUiModel, TileModel {
    /**
     * id2 mirrors serviceKey, so it needs no separate constructor value.
     */
    override val id2: String
        get() = serviceKey
}
