package app.tiles3

import app.collections.ui.CuratedSponsorUiModel

/**
 * Image tile whose lastUpdatedAt is required text; the title, description and sponsor may be null.
 */
data class LiveImageTileUiModel(
    override val id: Id,
    override val trackingMetadata: TrackingMetadata,
    val backgroundImageUrl: FallbackImageUrl,
    val tileTitle: String?,
    val contentDescription: String?,
    val lastUpdatedAt: String,
    val moreOptions: Boolean,
    val sponsorAd: CuratedSponsorUiModel?,
) : ImageTileUiModel
