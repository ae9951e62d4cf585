/*
 * Holds one catalogue series as an immutable value that serves as content, a menu item, an asset
 * provider and a linked-episodes marker through the interfaces it implements. The fields id, type,
 * genreList, images, providerSeriesId, sampleContent and hideOfferEnd must be present; every other
 * field may be null. The interface property tags reads contentSegments, and info reads formats.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Because this is a data class, equals and hashCode compare every constructor property, including
 * the lists and maps. Two series with the same id but different seasons are therefore unequal. The
 * recommendations field takes LinkedEpisodesMarker, which Series implements, so one series can
 * list other series there.
 */
@Instrumented
data class Series constructor(
    override val id: String,
    override val type: ContentType2,
    val title: String?,
    val slug: String?,
    val smartCallToAction: String?,
    val sectionNavigation: String?,
    val classification: String?,
    val genres: List<Genre>?,
    val genreList: List<GenreList>,
    val images: List<Image>,
    val ottCertificate: String?,
    val collectionPdp: SectionType?,
    val collections: List<Collection2>?,
    val description: String?,
    val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    val channel: Channel?,
    val episodeCount: Int?,
    val formats: Formats?,
    val seasonCount: Int?,
    val seasons: List<Season>?,
    val seriesUuid: String?,
    val recommendations: List<LinkedEpisodesMarker>?,
    val latest: List<Episode>?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val fanCriticRatings: List<FanCriticRating2>?,
    val providerSeriesId: String,
    val trailers: List<ShortForm>?,
    val alternativeDate: List<AlternativeDate2>?,
    val badging: Badging2?,
    val upcoming: Boolean?,
    val isKidsContent: Boolean?,
    val firstEpisode: List<Episode>?,
    val freeEpisodes: List<Episode>?,
    val freeEpisodesCount: Int?,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?,
    val cast: List<String>?,
    val reverseOrder: Boolean?,
    val gracenoteSeriesId: String?,
    val marketingMessage: String?,
    val ageRating: AgeRating?,
    val assetCampaign: AssetSponsor?,
    val ctaSets: Map<String, CtaSetList>?,
    val ctasBucket: Map<String, CtaBucket>?,
    val facts: List<Facts2>?,
    val sampleContent: Boolean,
    val styleMap: String?,
    val hideOfferEnd: Boolean
) : Content, MenuItem2,
    AssetProvider, ContentMarker, LinkedEpisodesMarker, Catalogued {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
