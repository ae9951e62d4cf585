package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.SectionType
import app.catalog2.SingleLiveEvent
import app.mapper5.toRenderHint
import app.shortform.SingleLiveEventDto

/**
 * Builds a SingleLiveEvent from its DTO with the content type fixed to SingleLiveEvent. Optional
 * collections stay null when absent, but genreList and images are mapped directly, so they must
 * be non-null. The match reason, query id and object id come from the DTO's meta. hideOfferEnd is
 * the only field given a default, and a missing value becomes false.
 */
fun SingleLiveEventDto.toMovie() = SingleLiveEvent(
    id = id,
    slug = this.slug,
    type = ContentType2.SingleLiveEvent,
    title = title,
    sectionNavigation = sectionNavigation,
    classification = classification,
    genres = genres?.map { it.toImage() },
    genreList = genreList.map { it.toRowModel() },
    formats = formats?.toCreditsGroup(),
    images = images.map { it.toCredit() },
    ottCertificate = ottCertificate,
    collectionPdp = collectionPdp?.let(SectionType::fromValue),
    collections = collections?.map { it.toGroup() },
    synopsis = synopsis,
    synopsisLong = synopsisLong,
    synopsisShort = synopsisShort,
    channel = channel?.toCollectionModel(),
    closedCaptioned = closedCaptioned,
    subtitled = subtitled,
    merlinAlternateId = merlinAlternateId,
    exploreEnabled = exploreEnabled,
    description = this.description,
    displayStartTime = displayStartTime,
    duration = duration?.toDurationModel(),
    editorialWarningText = editorialWarningText,
    elapsedSeconds = elapsedSeconds,
    startTimeEpoch = startTimeEpoch,
    programmeUuid = programmeUuid,
    providerVariantId = providerVariantId,
    seriesUuid = seriesUuid,
    audioDescription = audioDescription,
    eventId = eventId,
    renderHint = renderHint?.toRenderHint(),
    ratingPercentage = ratingPercentage,
    placementTags = placementTags?.map { it.toSegment() },
    contentSegments = contentSegments,
    airingType = airingType?.toStatusModel(),
    playbackMethod = playbackMethod?.toStreamKind(),
    privacyRestrictions = privacyRestrictions,
    advisory = advisory?.map { it.toCollection() },
    ageRating = ageRating?.toTag(),
    tagline = tagline,
    audioDescribed = audioDescribed,
    trailers = trailers?.map { it.toShortform() },
    isKidsContent = isKidsContent,
    streamPosition = streamPosition,
    badging = badging?.toGroup(),
    matchReason = meta?.matchReason,
    queryId = meta?.queryId,
    objectId = meta?.objectId,
    year = year,
    cast = cast,
    gracenoteId = gracenoteId,
    recommendations = recommendations?.map { it.toElement() },
    assetCampaign = assetCampaign?.toCarousel(),
    ctaSets = ctaSets?.mapValues { it.value.toSectionListModel() },
    ctasBucket = ctasBucket?.mapValues { it.value.toPageSectionModel() },
    facts = facts?.map { it.toTag() },
    styleMap = styleMap,
    contentExperienceFeatures = contentExperienceFeatures,
    hideOfferEnd = hideOfferEnd ?: false
)
