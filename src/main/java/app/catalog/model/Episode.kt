/*
 * Holds one catalogue episode as an immutable value that implements Content, carrying identifiers,
 * descriptive text, images, ratings, trailers and its place in a series. Images come in two
 * shapes: one image per ImageType, and a list of images per ImageArea.
 */
package app.catalog.model

import java.time.Duration
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType

/**
 * As a data class, its equality, hashCode and copy cover every constructor property but not
 * contentReference, which is recomputed from atomId on each read, so a copy with a new atomId also
 * gets a new reference. Every list and map, providerVariantId and providerSeriesId must be given
 * and cannot be null, though the lists and maps may be empty.
 */
data class Episode(
    override val id: Content.Id,
    override val atomId: Content.AtomId,
    override val metadata: Content.Metadata,
    override val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val title: String?,
    override val trackingMetadata: Content.TrackingMetadata,
    val slug: String?,

    val classification: String?,

    val genreList: List<GenreList>,

    val images: Map<ImageType, Image>,
    val imagesByArea: Map<ImageArea, List<Image>>,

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

    val year: Int?,

    // Reviews
    val criticsRating: CriticsRating?,

    val fansRating: FansRating?,

    // Trailers
    val trailers: List<TrailerShortForm>,

    // Series specific fields
    val episodeName: String?,
    val episodeTitle: String?,
    val number: Int?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val seriesName: String?,
    val providerSeriesId: String,

    val assetCampaign: AssetCampaign?,

    val facts: List<Facts2>,

    val styleMap: String?,

    val hideOfferEnd: Boolean,

    val providerId: String?,

    val tellaVanId: String?,

    ) : Content {

    // Derived from the atom id
    override val contentReference: ContentReference
        get() = atomId.toContentReference()
}
