/*
 * Holds a binge widget card's state as one immutable value: card text and image URLs, display
 * flags, player and navigation identifiers, tracking data and episode or movie metadata. Only
 * cardDuration must be given; every other field defaults to null or false, so a card can be built
 * from partial data. As a data class, it compares by value and is changed through copy.
 */
package ui.binge

import kotlin.time.Duration

/**
 * Data model for the binge widget state.
 */
data class BingeWidgetData(
    // ── Card content ────────────────────────────────────────────────────────
    val title: String? = null,
    val subtitle: String? = null,
    val buttonTitle: String? = null,
    val backgroundUrl: String? = null,
    val titleUrl: String? = null,
    val titleLogo: String? = null,

    // ── Card behavior ───────────────────────────────────────────────────────
    val showPremiumBadge: Boolean = false,
    val accessibilityLabel: String? = null,
    val seasonEpisodeAccessibilityLabel: String? = null,
    val cardDuration: Duration,

    // ── Player ──────────────────────────────────────────────────────────────
    val providerVariantId: String? = null,
    val providerSeriesId: String? = null,

    // ── Navigation ──────────────────────────────────────────────────────────
    val seriesUuid: String? = null,
    val uuid: String? = null,

    // ── Extra metadata ──────────────────────────────────────────────────────
    val contentType: String? = null,
    val trackingMetadata: TrackingMetadata? = null,

    // ── Episode metadata ────────────────────────────────────────────────────
    val ageRating: AgeRating? = null,
    val rating: Int? = null,
    val ratingIconUrl: String? = null,
    val genre: String? = null,
    val duration: String? = null,
    val seasons: Int? = null,
    /** true = movie; false = episode */
    val isMovie: Boolean = false,
) {
    /**
     * Both fields are required and non-null, so tracking data is either complete or the whole
     * trackingMetadata is null.
     */
    data class TrackingMetadata(
        val tileType: String,
        val editorialId: String,
    )

    /**
     * Every field is nullable but has no default, so each must be passed explicitly, even as null.
     */
    data class AgeRating(
        val text: String?,
        val pictogram: String?,
        val accessibilityLabel: String?,
    )
}
