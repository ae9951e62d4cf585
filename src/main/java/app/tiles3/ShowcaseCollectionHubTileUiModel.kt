/*
 * Immutable data for one showcase collection hub tile; every constructor field is an override, so
 * it adds no members of its own.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Title, logo, synopsis, cta, age rating and sponsor ad may be null, while hasTrailer always has a
 * value.
 */
data class ShowcaseCollectionHubTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: ShowcaseTileUiModel.BackgroundImages,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val synopsis: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val ageRating: AgeRatingUiModel?,
    override val sponsorAd: OnPlatformPromotionAdUiModel?,
    override val hasTrailer: Boolean
) : ShowcaseTileUiModel
