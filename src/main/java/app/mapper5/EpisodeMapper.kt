package app.mapper5

import app.catalog2.AssetSponsor
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Episode
import dto.EpisodeDto

/**
 * Converts an EpisodeDto into the catalog Episode; fields the DTO does not carry are set to null
 * explicitly.
 */
object EpisodeMapper {

    /**
     * The sponsor is not read from the DTO; callers pass it in, and it defaults to none. Only the
     * first classification is kept and cast is cut to its first three entries. Channel providerId
     * wins over the attribute providerId. Missing providerSeriesId and providerVariantId become
     * empty strings, and a missing hideOfferEnd becomes false. Images and genreList map to an
     * empty list when absent, while other optional lists stay null rather than empty.
     */
    fun map(dto: EpisodeDto, assetCampaign: AssetSponsor? = null): Episode =
        Episode(

    id = dto.id,
    contentType = ContentType2.Episode,
    title = dto.attributes.title,
    slug = dto.attributes.slug,
    sectionNavigation = dto.attributes.sectionNavigation,
    classification =  dto.attributes.classification?.firstOrNull(),
    mood = null,
    genreList = dto.attributes.genreList.map { ArtworkMapper.map(it) },
    images = dto.attributes.images.orEmpty().map { LabelMapper.map(it) },
    ottCertificate = dto.attributes.ottCertificate,
    synopsis = dto.attributes.synopsis,
    synopsisLong = dto.attributes.synopsisLong,
    channel = dto.attributes.channel?.let { toTheme(it) },
    cast = dto.attributes.cast?.take(3),
    closedCaptioned = dto.attributes.closedCaptioned,
    subtitled = dto.attributes.subtitled,
    duration2 = null,
    durationField = null,
    duration = Duration2(
        milliseconds = dto.attributes.durationMilliseconds,
        minutes = dto.attributes.durationMinutes,
        seconds = dto.attributes.durationSeconds
    ),
    merlinAlternateId = dto.attributes.merlinAlternateId,
    editorialWarningText = dto.attributes.editorialWarningText,
    formats = dto.attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
    producers = dto.attributes.producers,
    programmeUuid = dto.attributes.programmeUuid,
    episodeName = dto.attributes.episodeName,
    peopleField = null,
    providerId = dto.attributes.channel?.providerId ?: dto.attributes.providerId,
    providerSeasonId = dto.attributes.providerSeasonId,
    providerSeriesId = dto.attributes.providerSeriesId ?: "",
    year = dto.attributes.year,
    runtime = dto.attributes.runtime,
    providerEpisodeCount = null,
    number = dto.attributes.number,
    episodeTitle = dto.attributes.episodeTitle,
    seasonNumber = dto.attributes.seasonNumber,
    seriesName = dto.attributes.seriesName,
    seriesId = dto.attributes.seriesId,
    season = null,
    season2 = null,
    providerVariantId = dto.attributes.providerVariantId ?: "",
    placementTags = dto.attributes.placementTags?.map { toLink(it) },
    contentSegments = dto.attributes.contentSegments,
    fanCriticRatings = dto.attributes.fanCriticRatings?.map { ThumbnailMapper.map(it) },
    fanCriticRatings2 = null,
    audioDescribed = dto.attributes.audioDescribed,
    privacyRestrictions = dto.attributes.privacyRestrictions,
    advisory = dto.attributes.advisory?.map { toSection(it) },
    ageRating = dto.attributes.ageRating?.let { ImageSetMapper.toImageSet(it) },
    trailers = dto.relationships?.trailers?.data?.map { toShortform(it) },
    similar = null,
    upcomingWindow = null,
    hideEndOfWindow = null,
    matchReason = dto.attributes.matchReason,
    queryId = dto.attributes.queryId,
    deviceAvailabilities = dto.attributes.deviceAvailabilities?.map { toField(it) },
    isKidsContent = dto.attributes.isKidsContent,
    myList = null,
    badging = dto.attributes.badging?.let { toCollection(it) },
    assetSponsor = assetCampaign,
    facts = dto.attributes.facts?.map { LinkRefMapper.map(it) },
    styleMap = dto.styleMap,
    hideOfferEnd = dto.attributes.hideOfferEnd ?: false
  )
}
