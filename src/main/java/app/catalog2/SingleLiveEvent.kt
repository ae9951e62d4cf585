/*
 * Holds one catalog item's metadata as an immutable value that can be passed wherever any of six
 * interfaces is expected. The inherited tags and info members are not stored separately but read
 * straight from contentSegments and formats, so every view of the object returns the same values.
 */
package app.catalog2

import java.time.Instant

/**
 * As a data class, equals, hashCode, toString and copy are built from every constructor property,
 * including the lists and maps, so two instances that differ in any one field compare unequal.
 * Only id, type, genreList, images, providerVariantId and hideOfferEnd are non-null; every other
 * field may be null. Callers must handle that null, including for tags and info, which return a
 * null contentSegments or formats as it is.
 */
data class SingleLiveEvent(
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
    val collectionPdp: SectionType?,
    val collections: List<Collection2>?,
    val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    val channel: Channel?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val merlinAlternateId: String?,
    val exploreEnabled: Boolean?,
    val description: String?,
    val displayStartTime: Long?,
    override val duration: Duration2?,
    val editorialWarningText: String?,
    val elapsedSeconds: Long?,
    val startTimeEpoch: Instant?,
    val programmeUuid: String?,
    val providerVariantId: String,
    val seriesUuid: String?,
    val audioDescription: Boolean?,
    val eventId: String?,
    val renderHint: RenderHint?,
    val ratingPercentage: Float?,
    val placementTags: List<PlacementTag>?,
    val contentSegments: List<String>?,
    val airingType: BroadcastState?,
    val playbackMethod: PlaybackMethod?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRating?,
    val tagline: String?,
    val audioDescribed: Boolean?,
    val trailers: List<ShortForm>?,
    val isKidsContent: Boolean?,
    val streamPosition: Int?,
    val badging: Badging2?,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?,
    val year: Int?,
    val cast: List<String>?,
    val gracenoteId: String?,
    val recommendations: List<LinkedEpisodesMarker>?,
    val assetCampaign: AssetSponsor?,
    val ctaSets: Map<String, CtaSetList>?,
    val ctasBucket: Map<String, CtaBucket>?,
    val facts: List<Facts2>?,
    val styleMap: String?,
    val contentExperienceFeatures: List<String>?,
    val hideOfferEnd: Boolean
) : MenuItem2, AssetProvider, Describable, ContentMarker, LinkedEpisodesMarker, Catalogued {
    /** Implementation of tags provider. */
    override val tags: List<String>? get() = contentSegments

    /** Implementation of info provider. */
    override val info: Formats? get() = formats
}
