/*
 * Holds one catalogue programme as an immutable data record: its identity, text, images, ratings,
 * availability and call-to-action data, exposed through the shared content and menu interfaces it
 * implements.
 */
package app.catalog2

/**
 * Equality, hashCode and copy cover every constructor property, so two programmes differing only
 * in, say, streamPosition are unequal. Only id, type, genreList, images, providerVariantId and
 * hideOfferEnd must be non-null; every other property may be null. The id, type and duration
 * properties satisfy interface members directly. The tags and info getters are not stored, so they
 * stay out of equality and always follow contentSegments and formats: copy(formats = f) makes info
 * return f, and a null contentSegments makes tags null.
 */
data class Programme(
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
    val collectionPdp: SectionType?,
    val collections: List<Collection2>?,
    val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    val channel: Channel?,
    val cast: List<String>?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val directors: List<String>?,
    val description: String?,
    override val duration: Duration2?,
    val editorialWarningText: String?,
    val formats: Formats?,
    val producers: List<String>?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val merlinAlternateId: String?,
    val providerId: String?,
    val runtime: String?,
    val year: Int?,
    val rating: Float?,
    val recommendations: List<LinkedEpisodesMarker>?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val fanCriticRatings: List<FanCriticRating2>?,
    val providerVariantId: String,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val playbackMethod: PlaybackMethod?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRating?,
    val audioDescribed: Boolean?,
    val trailers: List<ShortForm>?,
    val alternativeDate: List<AlternativeDate2>?,
    val badging: Badging2?,
    val upcoming: Boolean?,
    val isKidsContent: Boolean?,
    val streamPosition: Int?,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?,
    val gracenoteId: String?,
    val marketingMessage: String?,
    val upcomingTrailers: List<ShortForm>?,
    val deviceAvailabilities: List<DeviceAvailability>?,
    val assetCampaign: AssetSponsor?,
    val ctaSets: Map<String, CtaSetList>?,
    val ctasBucket: Map<String, CtaBucket>?,
    val facts: List<Facts2>?,
    val styleMap: String?,
    val hideOfferEnd: Boolean
) : Content, MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker, Catalogued {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
