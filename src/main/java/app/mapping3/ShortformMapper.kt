package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.ShortForm
import app.mapper5.toRenderHint
import app.shortform.ShortFormClipDto
import app.shortform.ShortFormFeaturetteDto
import app.shortform.ShortFormNarrativeDto
import app.shortform.ShortFormPresentationDto
import app.shortform.ShortFormPressDto
import app.shortform.ShortFormPromotionDto
import app.shortform.ShortFormTeaserDto
import app.shortform.ShortFormTheatricalDto
import app.shortform.Trailer

/**
 * The when over Trailer subtypes has no else branch, so a new Trailer subtype must get its own
 * ContentType2 entry here. Arguments are positional, so their order must match the ShortForm
 * constructor. Meta is passed as match reason, query id, then object id, like the series mapping. The null
 * argument between ageRating and audioDescribed is always null for trailers. Nullable lists and
 * maps stay null rather than becoming empty, while genreList and images are always mapped.
 */
fun Trailer.toShortform(): ShortForm = ShortForm(
    id,
    slug,
    when (this) {
        is ShortFormClipDto -> ContentType2.ShortformClip
        is ShortFormFeaturetteDto -> ContentType2.ShortformFeaturette
        is ShortFormNarrativeDto -> ContentType2.ShortformNarrative
        is ShortFormPresentationDto -> ContentType2.ShortformPresentation
        is ShortFormPressDto -> ContentType2.ShortformPress
        is ShortFormPromotionDto -> ContentType2.ShortformPromotion
        is ShortFormTeaserDto -> ContentType2.ShortformTeaser
        is ShortFormTheatricalDto -> ContentType2.ShortformTheatrical
    },
    title,
    classification,
    genres?.map { it.toImage() },
    genreList.map { it.toRowModel() },
    description,
    images.map { it.toCredit() },
    synopsis,
    synopsisLong,
    ottCertificate,
    channel?.toCollectionModel(),
    formats?.toCreditsGroup(),
    merlinAlternateId,
    freeWheelCreativeId,
    sectionNavigation,
    duration?.toDurationModel(),
    programmeUuid,
    seriesUuid,
    runtime,
    renderHint?.toRenderHint(),
    ratingPercentage,
    providerVariantId,
    placementTags?.map { it.toSegment() },
    contentSegments,
    closedCaptioned,
    subtitled,
    editorialWarningText,
    playbackMethod?.toStreamKind(),
    privacyRestrictions,
    advisory?.map { it.toCollection() },
    ageRating?.toTag(),
    null,
    audioDescribed,
    streamPosition,
    meta?.matchReason,
    meta?.queryId,
    meta?.objectId,
    mainTitleInfo?.map { it.toMetadataModel() },
    fanCriticRatings?.map { it.toRating() },
    badging?.toGroup(),
    assetCampaign?.toCarousel(),
    ctaSets?.mapValues { it.value.toSectionListModel() },
    ctasBucket?.mapValues { it.value.toPageSectionModel() },
    styleMap,
)
