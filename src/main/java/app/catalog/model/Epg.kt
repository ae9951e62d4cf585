package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import java.time.Instant

/**
 * Electronic Programme Guide (EPG) details.
 */

@Instrumented
data class Epg (

    override val id: Content.Id,

    override val atomId: Content.AtomId,

    override val metadata: Content.Metadata,

    override val type: CatalogueItemType,

    override val sectionNavigation: String?,

    override val title: String?,

    override val trackingMetadata: Content.TrackingMetadata,

    val slug: String?,

    val classification: String?,

    val genreList: List<GenreList?>,

    val images: Map<Image.ImageType, Image>,

    val imagesByArea: Map<Image.ImageArea, Image>,

    val ottCertificate: String?,

    val synopsisShort: String?,

    val synopsisLong: String?,

    val channel: app.catalog.model.Channel?,

    val duration: Duration?,

    val formats: app.catalog.model.Formats?,

    val programmeUuid: String?,

    val seriesUuid: String?,

    val contentSegments: List<String>,

    val advisory: List<Advisory2?>,

    val badging: Badging2?,

    val episodeNumber: Int?,

    val seasonNumber: Int?,

    val channelType: ChannelKind,

    val displayStartTime: Instant?,

    val serviceKey: String,

    val ageRating: AgeRating?

): Content
