/*
 * Holds the display state for a clip shown as a showcase tile, with every field defined by the
 * ShowcaseTileUiModel contract.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Adds no properties of its own. Title, logo, synopsis, call to action, age rating and sponsor ad
 * may each be null, while hasTrailer is always set.
 */
data class ShowcaseClipTileUiModel(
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
) : ShowcaseTileUiModel
