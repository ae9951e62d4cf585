package app.catalog2

import java.time.Instant

/**
 * Immutable linear-channel asset implementing five catalogue interfaces. Every field is nullable
 * except id, type, genreList, images and hideOfferEnd, so any caller rendering an asset must
 * tolerate missing metadata. Being a data class, equality and copy cover all fields, including
 * ctaSets, ctasBucket and collections. As a result, two assets with the same id but different CTA
 * maps or elapsedSeconds compare unequal.
 */
data class LinearAsset(
    override val id: String,
    override val slug: String?,
    override val type: ContentType2,
    override val title: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreList>,
    override val formats: Formats?,
    override val images: List<Image>,
    override val ottCertificate: String?,
    override val synopsis: String?,
    override val channel: Channel?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    override val description: String?,
    override val duration: Duration2?,
    val serviceKey: String?,
    val editorialWarningText: String?,
    val elapsedSeconds: Long?,
    val startTimeEpoch: Instant?,
    override val programmeUuid: String?,
    override val seriesUuid: String?,
    val audioDescription: Boolean?,
    val eventId: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    val seasonUuid: String?,
    val episodeNumber: Int?,
    val seasonNumber: Int?,
    override val placementTags: List<PlacementTag>?,
    override val contentSegments: List<String>?,
    val playbackMethod: PlaybackMethod?,
    val advisory: Advisory2?,
    val streamPosition: Int?,
    val badging: Badging2?,
    val channelType: ChannelType?,
    val airingType: BroadcastState?,
    val collectionPdp: SectionType?,
    val collections: List<Collection2>?,
    val trailers: List<ShortForm>?,
    val recommendations: List<LinkedEpisodesMarker>?,
    val assetCampaign: AssetSponsor?,
    val ctaSets: Map<String, CtaSetList>?,
    val ctasBucket: Map<String, CtaBucket>?,
    val hideOfferEnd: Boolean,
) : MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker
