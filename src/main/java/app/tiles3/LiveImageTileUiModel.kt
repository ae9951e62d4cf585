/*
 * Describes an image tile that satisfies ImageTileUiModel and adds a title, a content description,
 * a last-updated label and an optional sponsor.
 */
package app.tiles3

import app.collections.ui.CuratedSponsorUiModel

/**
 * lastUpdatedAt arrives as a ready-made String rather than a time value, and it cannot be null.
 */
data class LiveImageTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val backgroundImageUrl: ImageTileUiModel.BackgroundImageUrl,
    val tileTitle: String?,
    val contentDescription: String?,
    val lastUpdatedAt: String,
    val moreOptions: Boolean,
    val sponsorAd: CuratedSponsorUiModel?,
) : ImageTileUiModel
