package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Episode is an immutable data class, so equals, hashCode and copy cover every constructor field,
 * including the nullable lists. Only providerSeriesId, providerVariantId, genreList, images and
 * hideOfferEnd are non-null, so a payload missing any of them cannot build an Episode. getTags
 * returns contentSegments as is, so callers get null rather than an empty list when no segments
 * are present. getInfo exposes formats, which may also be null.
 */
@Instrumented
data class Episode(
    override val id: String,
    override val type: ContentType2,
    override val title: String?,
    val slug: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    val genres: List<Genre>?,

    override val genreList: List<GenreList>,
    override val images: List<Image>,

    override val ottCertificate: String?,
    val synopsis: String?,
    val synopsisLong: String?,
    override val channel: Channel?,
    val cast: List<String>?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    val description: String?,
    val directors: List<String>?,
    override val duration: Duration2?,
    val merlinAlternateId: String?,
    val editorialWarningText: String?,
    val formats: Formats?,
    val producers: List<String>?,
    override val programmeUuid: String?,
    val episodeName: String?,
    override val seriesUuid: String?,
    override val providerId: String?,
    val providerSeasonId: String?,
    val providerSeriesId: String,
    val runtime: String?,
    override val year: Int?,
    val episodeTitle: String?,
    val number: Int?,
    val seasonId: String?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val seriesName: String?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    override val providerVariantId: String,
    override val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val fanCriticRatings: List<FanCriticRating2>?,
    val playbackMethod: PlaybackMethod?,
    val audioDescribed: Boolean?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRating?,
    val trailers: List<ShortForm>?,
    val streamPosition: Int?,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?,
    val gracenoteId: String?,
    val gracenoteSeriesId: String?,
    val deviceAvailabilities: List<DeviceAvailability>?,
    val isKidsContent: Boolean?,
    val badging: Badging2?,

    val assetCampaign: AssetSponsor?,
    val facts: List<Facts2>?,
    val styleMap: String?,
    val hideOfferEnd: Boolean

) : MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker {

    /**
     * Implementation of tags provider.
     */
    override fun getTags(): List<String>? = contentSegments

    /**
     * Implementation of info provider.
     */
    override fun getInfo() = formats

}
