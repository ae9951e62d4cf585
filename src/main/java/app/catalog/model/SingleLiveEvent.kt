/*
 * Describes one single live event as a catalogue entry: it implements Content by overriding its
 * seven shared properties, from id to trackingMetadata, and adds the event's own data. Timing uses
 * java.time, with duration as a Duration and displayStartTime and startTimeEpoch as Instants, all
 * nullable. The age rating is held as an AgeRating. Lists, maps, booleans and providerVariantId
 * are non-null, so whoever builds one must supply them, even if empty.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import java.time.Instant

/**
 * As a data class, equality, hashCode and copy cover every constructor field, lists and maps
 * included.
 */
@Instrumented
data class SingleLiveEvent(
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
    val duration: Duration?,
    val formats: Formats?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val merlinAlternateId: String?,
    val providerVariantId: String,
    val placementTags: List<PlacementTags>,
    val contentSegments: List<String>,
    val privacyRestrictions: List<String>,
    val advisory: List<Advisory2>,
    val ageRating: AgeRating?,
    val badging: Badging2?,
    val isKidsContent: Boolean,
    val exploreEnabled: Boolean,
    val displayStartTime: Instant?,
    val startTimeEpoch: Instant?,
    val airingType: AirType?,
    val tagline: String?,
    val assetCampaign: AssetCampaign?,
    val medalEvent: Boolean,
    val facts: List<Facts2>,
    val contentExperienceFeatures: List<String>,
    val hideOfferEnd: Boolean,
    val tellaVanId: String?
) : Content
