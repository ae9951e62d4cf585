/*
 * Describes a showcase tile that also implements ServiceKeyHolder, adding an optional schedule
 * item id.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Being internal, this class can only be built within its module; serviceKey must be non-null,
 * while scheduleItemId may be null.
 */
internal data class ShowcaseLinearChannelTileUiModel(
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
    val scheduleItemId: String?,
) : ShowcaseTileUiModel, ServiceKeyHolder
