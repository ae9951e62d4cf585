/*
 * Bundles the metadata for one catalog item tied to a channel, start instant and airing state into
 * an immutable data value, with almost every field nullable. It fills several interfaces at once:
 * id, type and duration come straight from constructor properties, while tags and info are getters
 * that forward to other fields.
 */
package app.catalog2

import app.schedule.model.ChannelType
import java.time.Instant

/**
 * Only id, type, genreList, images and hideOfferEnd must be non-null. Equality, hashCode and copy
 * cover the constructor properties alone, so tags and info take part only through contentSegments
 * and formats. Example: copy(contentSegments = null) makes tags return null.
 */
data class LinearAsset(
    override val id: String,
    val slug: String?,
    override val type: ContentType2,
    val title: String?,
    val sectionNavigation: String?,
    val classification: String?,
    val genres: List<Genre>?,
    val genreList: List<GenreList>,
    val formats: Formats?,
    val images: List<Image>,
    val ottCertificate: String?,
    val synopsis: String?,
    val channel: Channel?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val description: String?,
    override val duration: Duration2?,
    val serviceKey: String?,
    val editorialWarningText: String?,
    val elapsedSeconds: Long?,
    val startTimeEpoch: Instant?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val audioDescription: Boolean?,
    val eventId: String?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val seasonUuid: String?,
    val episodeNumber: Int?,
    val seasonNumber: Int?,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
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
) : MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
