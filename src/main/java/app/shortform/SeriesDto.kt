/*
 * Holds one catalogue series as decoded by kotlinx.serialization, covering its titles, artwork,
 * seasons, episodes, ratings, calls to action and badging in one immutable data class. It
 * implements HeroDto, TileDto, ContentMetadata2 and SearchAssetDto, so the same decoded value can
 * be passed wherever any of those types is expected. The overridden properties carry the fields
 * those types require.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding, the serial name CATALOGUE/SERIES selects this class. Decoding fails if
 * id, genreList, images or providerSeriesId is missing. With default Json settings, each nullable
 * field must still appear as a key, even if its value is null. The firstEpisode property is read
 * from the key firstEpisodes.
 */
@Serializable
@SerialName("CATALOGUE/SERIES")
data class SeriesDto(
    override val id: String,
    override val title: String?,
    override val slug: String?,
    val smartCallToAction: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val images: List<Image>,
    override val ottCertificate: String?,
    val collectionPdp: String?,
    val collections: List<Collection2>?,
    override val description: String?,
    override val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    override val channel: Channel?,
    val episodeCount: Int?,
    override val formats: Formats?,
    val seasonCount: Int?,
    val seasons: List<SeasonDto>?,
    val seriesUuid: String?,
    val recommendations: List<ContentMetadata2>?,
    val latest: List<EpisodeDto>?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    val providerSeriesId: String,
    val trailers: List<Trailer>?,
    val alternativeDate: List<BadgeDto>?,
    val badging: Badging2?,
    val upcoming: Boolean?,
    val isKidsContent: Boolean?,
    @SerialName("firstEpisodes") val firstEpisode: List<EpisodeDto>?,
    val freeEpisodes: List<EpisodeDto>?,
    val freeEpisodesCount: Int?,
    val meta: Meta?,
    val cast: List<String>?,
    val reverseOrder: Boolean?,
    val gracenoteSeriesId: String?,
    val marketingMessage: String?,
    val ageRating: AgeRatingDto?,
    val assetCampaign: AssetCampaign?,
    val ctaSets: Map<String, CtaSet>?,
    val ctasBucket: Map<String, CtaBucketDto>?,
    val facts: List<Fact>?,
    val sampleContent: Boolean?,
    val styleMap: String?
) : HeroDto, TileDto, ContentMetadata2, SearchAssetDto
