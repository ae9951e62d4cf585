package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Showcase tile that also holds a serviceKey through ServiceKeyHolder; scheduleItemId may be null
 * while serviceKey is always required.
 */
internal data class ShowcaseLinearChannelTileUiModel(
    override val id: Id,
    override val trackingMetadata: TrackingMetadata,
    override val backgroundImageUrl: BackgroundImages,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val synopsis: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val ageRating: AgeRatingUiModel?,
    override val sponsorAd: OnPlatformPromotionAdUiModel?,
    override val hasTrailer: Boolean,
    override val serviceKey: String,
    override val scheduleItemId: String?,
) : ShowcaseTileUiModel, ServiceKeyHolder
