/*
 * Describes a series as a Content item that adds catalogue details to the shared Content fields.
 * These details include two image maps, one keyed by image type and one by area, along with
 * ratings, trailers, facts and flags. Of its own string fields, only providerSeriesId is required;
 * the others may be null, and its lists may be empty.
 */
package app.catalog.model

/**
 * As a data class, equality and hashing compare every constructor property. contentReference is
 * declared in the body rather than the constructor, so it takes no part in equals, hashCode, copy
 * or componentN.
 */
data class Series(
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
  val images: Map<Image.ImageType, Image>,
  val imagesByArea: Map<Image.ImageArea, Image>,
  val ottCertificate: String?,
  val synopsisShort: String?,
  val synopsisLong: String?,
  val channel: Channel?,
  val formats: Formats?,
  val seriesUuid: String?,
  val placementTags: List<PlacementTags>,
  val contentSegments: List<String>,
  val ageRating: AgeRating?,
  val badging: Badging2?,
  val isKidsContent: Boolean,
  val timestamp: Long?,
  val alternativeDate: List<AlternativeDate2>,
  val criticsRating: CriticsRating?,
  val fansRating: FansRating?,
  val trailers: List<TrailerShortForm>,
  val isUpcoming: Boolean,
  val smartCallToAction: String?,
  val seasonCount: Int?,
  val providerSeriesId: String,
  val assetCampaign: AssetCampaign?,
  val facts: List<Facts2>,
  val sampleContent: Boolean,
  val tellaVanId: String?
) : Content {

  // Derived from the atom id on every access
  override val contentReference: ContentReference
    get() = atomId.toContentReference()
}
