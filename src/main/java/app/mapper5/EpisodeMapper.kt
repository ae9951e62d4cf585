/*
 * Builds a catalogue Episode from an episode DTO, copying most attributes straight across and
 * handing nested parts to the sibling mappers: ArtworkMapper for genre lists, LabelMapper for
 * images, ImageSetMapper2 for the format map, ThumbnailMapper for fan and critic ratings, and
 * LinkRefMapper for facts. The sponsor does not come from the DTO; the caller passes it in, and it
 * defaults to null. Twelve fields, among them genres, description, directors and seriesUuid, are
 * always null here.
 */
package app.mapper5

import app.catalog2.AssetSponsor
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Episode
import dto.EpisodeDto

object EpisodeMapper {

    /**
     * Absent values get defaults: classification keeps only the first entry, and is null when the
     * list is null or empty; images fall back to an empty list; providerSeriesId and
     * providerVariantId become empty strings; hideOfferEnd becomes false. cast is cut to its first
     * three entries, so five names give three. providerId prefers the channel's own providerId and
     * uses the attribute's value only when the channel or its id is null. Duration copies the
     * milliseconds, minutes and seconds as given, without deriving one from another.
     */
    fun map(dto: EpisodeDto, assetCampaign: AssetSponsor? = null): Episode =
        Episode(

    id = dto.id,
    type = ContentType2.Episode,
    title = dto.attributes.title,
    slug = dto.attributes.slug,
    sectionNavigation = dto.attributes.sectionNavigation,
    classification =  dto.attributes.classification?.firstOrNull(),
    genres = null,
    genreList = dto.attributes.genreList.map { ArtworkMapper.map(it) },
    images = dto.attributes.images.orEmpty().map { LabelMapper.map(it) },
    ottCertificate = dto.attributes.ottCertificate,
    synopsis = dto.attributes.synopsis,
    synopsisLong = dto.attributes.synopsisLong,
    channel = dto.attributes.channel?.toTheme(),
    cast = dto.attributes.cast?.take(3),
    closedCaptioned = dto.attributes.closedCaptioned,
    subtitled = dto.attributes.subtitled,
    description = null,
    directors = null,
    duration = Duration2(
        durationMilliseconds = dto.attributes.durationMilliseconds,
        durationMinutes = dto.attributes.durationMinutes,
        durationSeconds = dto.attributes.durationSeconds
    ),
    merlinAlternateId = dto.attributes.merlinAlternateId,
    editorialWarningText = dto.attributes.editorialWarningText,
    formats = dto.attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
    producers = dto.attributes.producer,
    programmeUuid = dto.attributes.programmeUuid,
    episodeName = dto.attributes.episodeName,
    seriesUuid = null,
    providerId = dto.attributes.channel?.providerId ?: dto.attributes.providerId,
    providerSeasonId = dto.attributes.providerSeasonId,
    providerSeriesId = dto.attributes.providerSeriesId ?: "",
    year = dto.attributes.year,
    runtime = dto.attributes.runtime,
    number = dto.attributes.episodeNumber,
    episodeTitle = null,
    seasonNumber = dto.attributes.seasonNumber,
    seriesName = dto.attributes.seriesName,
    seriesId = dto.attributes.seriesId,
    seasonId = dto.attributes.seasonId,
    renderHint = null,
    ratingPercentage = null,
    providerVariantId = dto.attributes.providerVariantId ?: "",
    placementTags = dto.attributes.placementTags?.map { it.toLink() },
    contentSegments = dto.attributes.contentSegments,
    fanCriticRatings = dto.attributes.fanCriticRating?.map { ThumbnailMapper.map(it) },
    playbackMethod = null,
    audioDescribed = dto.attributes.audioDescribed,
    privacyRestrictions = dto.attributes.privacyRestrictions,
    advisory = dto.attributes.advisory?.map { it.toSection() },
    ageRating = dto.attributes.targetAudience?.toImageSet(),
    trailers = dto.relationships?.trailers?.data?.map { it.toShortform() },
    streamPosition = null,
    matchReason = null,
    queryId = null,
    objectId = null,
    gracenoteId = dto.attributes.graceNoteId,
    gracenoteSeriesId = dto.attributes.graceNoteSeriesId,
    deviceAvailabilities = dto.attributes.deviceAvailabilities?.map { it.toField() },
    isKidsContent = dto.attributes.isKidsContent,
    badging = dto.attributes.badging?.toCollection(),
    assetCampaign = assetCampaign,
    facts = dto.attributes.facts?.map { LinkRefMapper.map(it) },
    styleMap = dto.styleMap,
    hideOfferEnd = dto.attributes.hideOfferEnd ?: false
  )
}
