/*
 * Holds one episode asset in the form kotlinx.serialization reads and writes. It fills the
 * properties that SectionItem and AdTrackingDispatcher declare, and adds episode-only fields such
 * as season and series identifiers, episode numbering, fan and critic ratings, trailers and device
 * availability.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic serialization, the value ASSET/EPISODE selects this class as the
 * discriminator, not the Kotlin class name. No property has a default, so every key, nullable ones
 * included, must be present in the input unless the format lets missing nullable keys decode as
 * null (as Json with explicitNulls = false does). The fields id, genreList, images,
 * providerSeriesId and providerVariantId are also non-null and so reject an explicit null. Being a
 * data class, equals, hashCode and copy cover all of these fields.
 */
@Serializable
@SerialName("ASSET/EPISODE")
data class EpisodeDto(
    override val id: String,
    override val title: String?,
    override val slug: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val images: List<Image>,
    override val ottCertificate: String?,
    override val synopsis: String?,
    val synopsisLong: String?,
    override val channel: Channel?,
    override val cast: List<String>?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    override val description: String?,
    override val directors: List<String>?,
    override val duration: Duration2?,
    val merlinAlternateId: String?,
    override val editorialWarningText: String?,
    override val formats: Formats?,
    override val producers: List<String>?,
    override val programmeUuid: String?,
    val episodeName: String?,
    override val seriesUuid: String?,
    override val providerId: String?,
    val providerSeasonId: String?,
    val providerSeriesId: String,
    override val runtime: String?,
    override val year: Int?,
    val episodeTitle: String?,
    val number: Int?,
    val seasonId: String?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val seriesName: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    override val providerVariantId: String,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    override val playbackMethod: PlaybackMethodDto?,
    val audioDescribed: Boolean?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRatingDto?,
    val trailers: List<Trailer2>?,
    val streamPosition: Int?,
    val meta: Meta?,
    val gracenoteId: String?,
    val gracenoteSeriesId: String?,
    val deviceAvailabilities: List<DeviceAvailabilityDto>?,
    val isKidsContent: Boolean?,
    val badging: Badging2?,
    val assetCampaign: AssetCampaign?,
    val facts: List<Fact>?,
    val styleMap: String?,
    val hideOfferEnd: Boolean?
): SectionItem, AdTrackingDispatcher
