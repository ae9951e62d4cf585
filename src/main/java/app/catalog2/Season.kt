package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Equality and hashing cover every field, including episodes. Only id, type, providerSeriesId,
 * genreList and images are non-null, so code that reads the rest must handle null. The id and
 * type fields implement the shared interfaces; tags and info give contentSegments and formats.
 */
@Instrumented
data class Season(
    override val id: String,
    override val type: ContentType2,
    val title: String?,

    val slug: String?,
    val sectionNavigation: String?,
    val classification: String?,
    val genres: List<Genre>?,
    val genreList: List<GenreList>,
    val images: List<Image>,
    val ottCertificate: String?,
    val description: String?,
    val synopsis: String?,

    val channel: Channel?,

    val episodes: List<Episode>?,

    val formats: Formats?,

    val number: Int?,

    val seasonId: String?,
    val seasonUuid: String?,
    val seriesId: String?,
    val providerSeriesId: String,
    val providerSeasonId: String?,
    val seriesName: String?,
    val renderHint: RenderHint?,

    val ratingPercentage: Float?,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val episodeCount: Int?,
    val styleMap: String?
) : MenuItem2, AssetProvider, ContentMarker {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
