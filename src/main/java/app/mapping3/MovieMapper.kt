package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.SectionType
import app.catalog2.SingleLiveEvent
import app.shortform.SingleLiveEventDto

/**
 * Builds a SingleLiveEvent from its DTO with the content type fixed to SingleLiveEvent. Optional
 * collections stay null when absent, but genreList and credits are mapped directly, so they must
 * be non-null. Several fields are filled from differently named sources, such as contractId from
 * startsAt, matureRating from subtitles and creditsLabel from priority. incentiveExposure is the
 * only field given a default, and a missing value becomes false.
 */
fun SingleLiveEventDto.toMovie() = SingleLiveEvent(
    id = id,
    slug = this.slug,
    contentType = ContentType2.SingleLiveEvent,
    title = title,
    sectionNavigation = sectionNavigation,
    synopsis = synopsis,
    images = images?.map { it.toImage() },
    genres = genreList.map { it.toRowModel() },
    credits = formats?.toFormats(),
    creditList = credits.map { it.toCredit() },
    cidrn = cidrn,
    sectionType = sectionType?.let(SectionType::parse),
    producedBy = producedBy?.map { it.toTag() },
    rating = rating,
    originalTitle = originalTitle,
    metaKeywords = metaKeywords,
    collection = channel?.toCollectionModel(),
    isLive = isLive,
    isPlayable = isPlayable,
    certification = certification,
    isExclusive = isExclusive,
    description = this.description,
    duration = duration?.toDurationModel(),
    classification = classification,
    startTimeMillis = startTimeMillis,
    contractId = startsAt,
    providerId = providerId,
    seriesId = seriesId,
    contentId = contentId,
    laser = laser,
    stage = stage,
    video = renderHints?.toVideo(),
    imageTemplate = aspectRatio,
    programs = segments?.map { it.toSegment() },
    matureRating = subtitles,
    availability = availability?.toStatusModel(),
    mediaType = streamKind?.toStreamKind(),
    `package` = packages,
    carousels = carousels?.map { it.toCollection() },
    moreLikeCollection = moreLike?.toMoreLikeCollection(),
    externalId = externalId,
    isClip = isClip,
    sponsorBanners = sponsorBanners?.map { it.toShortform() },
    supportedJourneyType = supportedJourneyType,
    offsetModel = offset,
    creditsLabel = priority,
    provenance = provenance?.toGroup(),
    narrative = synopses?.narrative,
    synopsisAuxiliary = synopses?.auxiliary,
    synopsisTagline = synopses?.tagline,
    isSliceOrApp = sliceOrApp,
    advisories = advisories,
    stripeProductId = stripeProductId,
    callToActions = callToActions?.map { it.toFact() },
    companionModules = companionModules?.toCarousel(),
    uiCustomizationMap = uiCustomizationMap?.mapValues { it.value.toSectionListModel() },
    c3PageSectionsMap = c3PageSectionsMap?.mapValues { it.value.toPageSectionModel() },
    preRelease = preRelease?.map { it.toPreRelease() },
    displayLabel = displayLabel,
    labels = labels,
    incentiveExposure = incentiveExposure ?: false
)
