/*
 * Describes a playlist tile in a showcase carousel as a LiveEventTileUiModel, so its background is
 * LiveEventTileUiModel.BackgroundImages rather than a single image URL.
 */
package app.tiles3

import app.collections.ui.CollectionMeta
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Members marked override satisfy the parent interface; of the fields added here, atomId is the
 * only non-null one.
 */
data class ShowcaseCarouselPlaylistTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val sponsorAd: SponsorAd?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val totalItems: Int?,
    val atomId: CollectionMeta.AtomId
) : LiveEventTileUiModel
