/*
 * Holds one short-form catalogue entry as a read-only value and exposes two of its fields under
 * the names its interfaces use, so reading tags or info returns contentSegments or formats
 * unchanged, null included.
 */
package app.catalog2

/**
 * Only id, type, genreList, images and providerVariantId must be non-null; every other field may
 * be absent. Because tags and info are declared in the body, the generated equals, hashCode, copy
 * and toString cover only the constructor fields, but since both getters just read constructor
 * fields, two equal instances still report the same tags and info.
 */
data class ShortForm(
    override val id: String,
    val slug: String?,
    override val type: ContentType2,
    val title: String?,
    val classification: String?,
    val genres: List<Genre>?,
    val genreList: List<GenreList>,
    val description: String?,
    val images: List<Image>,
    val synopsis: String?,
    val synopsisLong: String?,
    val ottCertificate: String?,
    val channel: Channel?,
    val formats: Formats?,
    val merlinAlternateId: String?,
    val freeWheelCreativeId: String?,
    val sectionNavigation: String?,
    override val duration: Duration2?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val runtime: String?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val providerVariantId: String,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val editorialWarningText: String?,
    val playbackMethod: PlaybackMethod?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory>?,
    val ageRating: AgeRating?,
    val autoplay: Boolean?,
    val audioDescribed: Boolean?,
    val streamPosition: Int?,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?,
    val mainTitleInfo: List<MainTitleInfo>?,
    val fanCriticRatings: List<FanCriticRating2>?,
    val badging: Badging2?,
    val assetCampaign: AssetSponsor?,
    val ctaSets: Map<String, CtaSetList>?,
    val ctasBucket: Map<String, CtaBucket>?,
    val styleMap: String?
) : MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker, Catalogued {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
