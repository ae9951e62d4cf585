/*
 * Describes one catalogue season as a serializable tile: it carries the shared TileDto fields plus
 * season-specific data such as its number, episodes and series identifiers.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "CATALOGUE/SEASON" picks this class in polymorphic decoding. No property has a
 * default, so under default settings every key must be present; nullable ones may hold null, but
 * genreList, images and providerSeriesId must not.
 */
@Serializable
@SerialName("CATALOGUE/SEASON")
data class SeasonDto(
    override val id: String,
    override val title: String?,
    override val slug: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val images: List<Image>,
    override val ottCertificate: String?,
    override val description: String?,
    override val synopsis: String?,
    override val channel: Channel?,
    val episodes: List<EpisodeDto>?,
    override val formats: Formats?,
    val number: Int?,
    val seasonId: String?,
    val seasonUuid: String?,
    val seriesId: String?,
    val providerSeriesId: String,
    val providerSeasonId: String?,
    val seriesName: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    val episodeCount: Int?,
    val styleMap: String?
): TileDto
