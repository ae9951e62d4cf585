/*
 * Holds the display state for an on-demand tile: artwork, title, channel branding, badges and a
 * metadata block. The metadata block is either movie or series data that share rating and category
 * fields.
 */
package app.tiles3

import ui.common.OverrideImageError

/**
 * Because overrideImageErrors has a default but sits before required parameters, it can be left
 * out only when the later arguments are passed by name.
 */
data class VodTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError> = emptySet(),
    val titleArtUrl: String?,
    val title: String?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val tuneInBadge: TuneInBadgeUiModel?,
    val showPremiumBadge: Boolean,
    val metadata: Metadata,
) : TileUiModel {

    /**
     * Sealed, so a `when` over metadata can be checked for exhaustiveness by the compiler.
     */
    sealed interface Metadata {
        val rating: Int?
        val ratingIconUrl: String?
        val category: String?
    }

    /**
     * Movie variant: adds a release year to the shared rating, icon and category fields.
     */
    data class MovieMetadata(
        val ratingIconType: FreshnessRating?,
        override val ratingIconUrl: String?,
        override val rating: Int?,
        override val category: String?,
        val year: Int?,
    ) : Metadata

    /**
     * Series variant: the same as MovieMetadata but without a year, and every field is nullable.
     */
    data class SeriesMetadata(
        val ratingIconType: FreshnessRating?,
        override val ratingIconUrl: String?,
        override val rating: Int?,
        override val category: String?,
    ) : Metadata
}
