package browse.db.entity

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaInstantMillisSerializer

/**
 * Every property except refreshPolicy is nullable, so a tile can be built from a sparse payload,
 * but refreshPolicy must always be supplied. Only updatedAt, isError, tileVersion,
 * contentExperienceFeatures, state, lastItemAddedTs, sampleContent, hideOfferEnd and
 * tellaVanId's neighbours with defaults may be omitted. sampleContent and hideOfferEnd
 * default to false yet still accept null, so readers must handle both. As a data class, equality
 * and copy cover all properties, including updatedAt and tileVersion, so two otherwise identical
 * tiles with different timestamps are not equal.
 */
@Serializable
data class TileEntity(
    val id: String,
    val atomId: String?,
    val type: String?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val updatedAt: Instant? = null,
    val isError: Boolean = false,
    val renderHint: RenderHintEntity?,
    val actions: ActionsEntity?,
    val title: String?,
    val slug: String?,
    val classification: String?,
    val sectionNavigation: String?,
    val ottCertificate: String?,
    val synopsisShort: String?,
    val synopsisLong: String?,
    val channel: Channel2?,
    val duration: DurationEntity?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val providerVariantId: String?,
    val ageRating: AgeRatingEntity?,
    val isKidsContent: Boolean?,
    val runtime: String?,
    val providerId: String?,
    val year: Int?,
    val rating: Int?,
    val upcoming: Boolean?,
    val episodeName: String?,
    val episodeTitle: String?,
    val number: Int?,
    val providerSeriesId: String?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val airingType: String?,
    val displayStartTime: Long?,
    val exploreEnabled: Boolean?,
    val startTimeEpoch: Long?,
    val tagline: String?,
    val description: String?,
    val seriesName: String?,
    val seasonCount: Int?,
    val serviceKey: String?,
    @Serializable(with = JavaDurationMillisSerializer::class)
    val streamPosition: Duration?,
    val catalogueType: String?,
    val colorDominant: String?,
    val colorUnfocus: String?,
    val colorSecondary: String?,
    val linkId: String?,
    val linkInfo: LinkInfoEntity?,
    val linkIdRank: Int?,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tileImageUrl: String?,
    val itemsCount: Int?,
    val timestamp: Long?,
    val smartCallToAction: String?,
    val merlinAlternateId: String?,
    val genreList: List<GenreListEntity>?,
    val refreshPolicy: RefreshPolicyEntity,
    val badging: AudioModel?,
    val sdFormat: TileFormatEntity?,
    val hdFormat: TileFormatEntity?,
    val unknownFormat: TileFormatEntity?,
    val assetCampaign: AssetCampaignEntity?,
    val trailers: List<TrailerShortFormEntity>?,
    val liveInfoDescription: String?,
    val liveInfoContent: List<CollectionSingleLiveEventEntity>?,
    val medalEvent: Boolean?,
    val scheduleInfo: ScheduleInfoEntity?,
    val boundId: String?,
    val unboundId: String?,
    val tileType: String?,
    val episodeNumber: Int?,
    val channelType: String?,
    val facts: List<FactsEntity>?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val tileVersion: Instant? = null,
    val preview: PreviewEntity?,
    val contentExperienceFeatures: List<String>? = null,
    val state: String? = null,
    val lastItemAddedTs: Long? = null,
    val sampleContent: Boolean? = false,
    val styleMap: String?,
    val hideOfferEnd: Boolean? = false,
    val tellaVanId: String?
)
