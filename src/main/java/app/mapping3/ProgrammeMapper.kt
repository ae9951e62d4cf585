package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.Programme
import app.catalog2.SectionType
import app.mapper5.toRenderHint
import app.shortform.ProgrammeDto

/**
 * In no file: written from its callers (the search results' and recommendations' mappers). Copies
 * the programme DTO into the catalogue's programme field by field, through the same field mappers
 * as the series and short form mappings; the match reason, query id and object id come from the
 * DTO's meta, and a missing hideOfferEnd is false.
 */
fun ProgrammeDto.toProgramme(): Programme = Programme(
    id = id,
    type = ContentType2.Programme,
    title = title,
    slug = slug,
    sectionNavigation = sectionNavigation,
    classification = classification,
    genres = genres?.map { it.toImage() },
    genreList = genreList.map { it.toRowModel() },
    images = images.map { it.toCredit() },
    ottCertificate = ottCertificate,
    collectionPdp = collectionPdp?.let(SectionType::fromValue),
    collections = collections?.map { it.toGroup() },
    synopsis = synopsis,
    synopsisLong = synopsisLong,
    synopsisShort = synopsisShort,
    channel = channel?.toCollectionModel(),
    cast = cast,
    closedCaptioned = closedCaptioned,
    subtitled = subtitled,
    directors = directors,
    description = description,
    duration = duration?.toDurationModel(),
    editorialWarningText = editorialWarningText,
    formats = formats?.toCreditsGroup(),
    producers = producers,
    programmeUuid = programmeUuid,
    seriesUuid = seriesUuid,
    merlinAlternateId = merlinAlternateId,
    providerId = providerId,
    runtime = runtime,
    year = year,
    rating = rating,
    recommendations = recommendations?.map { it.toElement() },
    renderHint = renderHint?.toRenderHint(),
    ratingPercentage = ratingPercentage,
    fanCriticRatings = fanCriticRatings?.map { it.toRating() },
    providerVariantId = providerVariantId,
    placementTags = placementTags?.map { it.toSegment() },
    contentSegments = contentSegments,
    playbackMethod = playbackMethod?.toStreamKind(),
    privacyRestrictions = privacyRestrictions,
    advisory = advisory?.map { it.toCollection() },
    ageRating = ageRating?.toTag(),
    audioDescribed = audioDescribed,
    trailers = trailers?.map { it.toShortform() },
    alternativeDate = alternativeDate?.map { it.toBadge() },
    badging = badging?.toGroup(),
    upcoming = upcoming,
    isKidsContent = isKidsContent,
    streamPosition = streamPosition,
    matchReason = meta?.matchReason,
    queryId = meta?.queryId,
    objectId = meta?.objectId,
    gracenoteId = gracenoteId,
    marketingMessage = marketingMessage,
    upcomingTrailers = upcomingTrailers?.map { it.toShortform() },
    deviceAvailabilities = deviceAvailabilities?.map { it.toField() },
    assetCampaign = assetCampaign?.toCarousel(),
    ctaSets = ctaSets?.mapValues { it.value.toSectionListModel() },
    ctasBucket = ctasBucket?.mapValues { it.value.toPageSectionModel() },
    facts = facts?.map { it.toTag() },
    styleMap = styleMap,
    hideOfferEnd = hideOfferEnd ?: false
)
