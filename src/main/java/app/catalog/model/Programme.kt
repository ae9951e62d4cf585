/*
 * Models one catalogue programme as an immutable data class that meets the Content contract with
 * shared identity, metadata and tracking fields, then adds programme detail such as images,
 * ratings, synopses and trailers.
 */
package app.catalog.model

import java.time.Duration

/**
 * Because contentReference is a getter outside the constructor, equals, hashCode, copy and
 * toString ignore it and compare only constructor fields. Of the string fields, only
 * providerVariantId is required, and fanCriticsRating is the one list that may be null.
 */
data class Programme(
    override val id: Content.Id,
    override val atomId: Content.AtomId,
    override val metadata: Content.Metadata,
    override val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val title: String?,
    override val trackingMetadata: Content.TrackingMetadata,
    // custom fields for the Programme class
    val slug: String?,
    val classification: String?,
    val genreList: List<GenreList>,
    val images: Map<Image.ImageType, Image>,
    val imagesByArea: Map<Image.ImageArea, List<Image>>,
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
    val advisory: List<Advisory2>,
    val ageRating: AgeRating?,
    val badging: Badging2?,
    val isKidsContent: Boolean,
    val runtime: String?,
    val alternativeDate: List<AlternativeDate2>,
    val providerId: String?,
    val year: Int?,
    val criticsRating: CriticsRating?,
    val fansRating: FansRating?,
    val fanCriticsRating: List<FanCriticRating2>?,
    val trailers: List<TrailerShortForm>,
    val isUpcoming: Boolean,
    val assetCampaign: AssetCampaign?,
    val facts: List<Facts2>,
    val hideOfferEnd: Boolean,
    val tellaVanId: String?,
) : Content {
    // Derived from the atom id on every access
    override val contentReference: ContentReference
        get() = atomId.toContentReference()
}
