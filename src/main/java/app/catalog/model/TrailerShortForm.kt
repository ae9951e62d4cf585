/*
 * Immutable data holder for a trailer's catalogue fields, with only the Kotlin-generated equality,
 * copy and string members and mostly nullable values.
 */
package app.catalog.model

import java.time.Duration

/**
 * Non-null fields are atomId, type, providerVariantId, isKidsContent and every list or map except
 * fanCriticsRating; only fanCriticsRating has a default, so callers may omit it.
 */
data class TrailerShortForm(
    val atomId: Content.AtomId,
    val type: CatalogueItemType,
    val sectionNavigation: String?,
    val title: String?,
    val slug: String?,
    val classification: String?,
    val genreList: List<GenreList>,
    val images: Map<Image.ImageType, Image>,
    val ottCertificate: String?,
    val synopsisShort: String?,
    val synopsisLong: String?,
    val channel: Channel?,
    val duration: Duration?,
    val formats: Formats?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val providerVariantId: String,
    val placementTags: List<PlacementTags>,
    val contentSegments: List<String>,
    val privacyRestrictions: List<String>,
    val advisory: List<Advisory>,
    val fanCriticsRating: List<FanCriticRating>? = null,
    val ageRating: AgeRating?,
    val isKidsContent: Boolean,
    val runtime: String?,
    val assetCampaign: AssetCampaign?,
)
