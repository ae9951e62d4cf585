/*
 * Episode holds one episode's catalogue data as an immutable data class, so equals, hashCode,
 * toString and copy all work over every constructor property listed. Most fields are nullable, but
 * genreList, images, providerSeriesId, providerVariantId, hideOfferEnd, id and type must always be
 * supplied. It fills the id, type and duration properties of its interfaces straight from
 * constructor values. It serves tags and info by forwarding contentSegments and formats, so they
 * are null whenever those fields are null.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The New Relic Instrumented annotation sits on the class itself, so it changes no field or
 * property. Adding a constructor parameter also changes copy and the componentN functions, which
 * breaks any call sites that pass arguments by position.
 */
@Instrumented
data class Episode(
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
    val synopsis: String?,
    val synopsisLong: String?,
    val channel: Channel?,
    val cast: List<String>?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val description: String?,
    val directors: List<String>?,
    override val duration: Duration2?,
    val merlinAlternateId: String?,
    val editorialWarningText: String?,
    val formats: Formats?,
    val producers: List<String>?,
    val programmeUuid: String?,
    val episodeName: String?,
    val seriesUuid: String?,
    val providerId: String?,
    val providerSeasonId: String?,
    val providerSeriesId: String,
    val runtime: String?,
    val year: Int?,
    val episodeTitle: String?,
    val number: Int?,
    val seasonId: String?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val seriesName: String?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val providerVariantId: String,
    val placementTags: List<PlacementTag>?,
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
    override val tags: List<String>? get() = contentSegments

    /**
     * Implementation of info provider.
     */
    override val info: Formats? get() = formats

}
