/*
 * Models a short-form catalogue item as an implementation of Content, combining identity, tracking
 * data, images, genres, duration, ratings, advisories and campaign data. The identity, tracking
 * and image maps, all lists, providerVariantId and isKidsContent must be supplied, while most
 * descriptive fields may be null.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import app.catalog.model.Content.AtomId
import app.catalog.model.Content.Metadata
import app.catalog.model.Content.TrackingMetadata
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType

/**
 * Images are indexed two ways, by ImageType and by ImageArea. fanCriticsRating is the only
 * parameter with a default, so callers may omit it.
 */
@Instrumented
data class ShortForm(
  override val id: Content.Id,
  override val atomId: AtomId,
  override val metadata: Metadata,
  override val type: CatalogueItemType,
  override val sectionNavigation: String?,
  override val title: String?,
  override val trackingMetadata: TrackingMetadata,
  val slug: String?,
  val classification: String?,
  val genreList: List<GenreList>,
  val images: Map<ImageType, Image>,
  val imagesByArea: Map<ImageArea, Image>,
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
  val fanCriticsRating: List<FanCriticRating2>? = null,
  val ageRating: AgeRating?,
  val badging: Badging2?,
  val isKidsContent: Boolean,
  val runtime: String?,
  val assetCampaign: AssetCampaign?
) : Content {

  /**
   * Returns id unchanged; the nullable slug string property is not consulted here.
   */
  fun slug(): Content.Id = id
  /**
   * Computed from atomId on every read, so it always follows the current atomId.
   */
  override val contentReference: ContentReference
    get() = atomId.toContentReference()
}
