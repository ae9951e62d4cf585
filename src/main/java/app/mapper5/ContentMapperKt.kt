package app.mapper5

import app.catalog2.BroadcastState
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.SectionType
import app.catalog2.SingleLiveEvent
import dto.SingleLiveEventDto

/**
 * Maps a single live event DTO to the catalog model. List fields with "?: emptyList()" (genreList,
 * images) are never null in the result, while other lists stay null when the DTO lacks them. Only
 * the first classification and the first eventIds entry are kept. A missing providerVariantId
 * becomes "" and hideOfferEnd defaults to false. Fields the DTO does not carry are set to null.
 * Duration2 is always built, even when all three duration inputs are null.
 */
fun SingleLiveEventDto.toContent(): SingleLiveEvent {
    // Every Duration2 part is read from a separate attribute, so the parts are not checked against
    // each other; for example, durationMilliseconds and durationSeconds may disagree.
    return SingleLiveEvent(
        id = id,
        slug = attributes.slug,
        type = ContentType2.SingleLiveEvent,
        title = attributes.title,
        sectionNavigation = attributes.sectionNavigation,
        classification = attributes.classification?.firstOrNull(),
        genres = null,
        genreList = attributes.genreList?.map { ArtworkMapper.map(it) } ?: emptyList(),
        formats = attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        images = attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        ottCertificate = attributes.ottCertificate,
        collectionPdp = attributes.collectionPdp?.let { SectionType.fromValue(it) },
        collections = relationships?.collections?.data?.map { GroupMapper.map(it) },
        synopsis = attributes.synopsis,
        synopsisLong = attributes.synopsisLong,
        synopsisShort = attributes.synopsisShort,
        channel = attributes.channel?.let { it.toTheme() },
        closedCaptioned = attributes.closedCaptioned,
        subtitled = attributes.subtitled,
        merlinAlternateId = attributes.merlinAlternateId,
        exploreEnabled = attributes.exploreEnabled,
        description = null,
        displayStartTime = attributes.displayStartTime,
        duration = Duration2(
            durationMilliseconds = attributes.durationMilliseconds?.toMillis(),
            durationMinutes = attributes.durationMinutes?.toMinutes(),
            durationSeconds = attributes.durationSeconds?.seconds
        ),
        editorialWarningText = null,
        elapsedSeconds = null,
        startTimeEpoch = null,
        programmeUuid = attributes.programmeUuid,
        providerVariantId = attributes.providerVariantId ?: "",
        seriesUuid = null,
        audioDescription = null,
        eventId = attributes.eventIds?.firstOrNull(),
        renderHint = null,
        ratingPercentage = null,
        placementTags = attributes.placementTags?.map { placementTag->
            placementTag.toLink()
        },
        contentSegments = attributes.contentSegments,
        airingType = attributes.airingType?.let { BroadcastState.fromName(it) },
        playbackMethod = null,
        privacyRestrictions = attributes.privacyRestrictions,
        advisory = attributes.advisory?.map { it.toSection() },
        ageRating = attributes.targetAudience?.toImageSet(),
        tagline = attributes.tagline,
        audioDescribed = attributes.audioDescribed,
        trailers = relationships?.trailers?.data?.map { it.toShortform() },
        isKidsContent = attributes.isKidsContent,
        streamPosition = null,
        badging = attributes.badging?.toCollection(),
        matchReason = null,
        queryId = null,
        objectId = null,
        year = attributes.year,
        cast = attributes.cast,
        gracenoteId = attributes.gracenoteId,
        recommendations = relationships?.recs?.data?.map { it.toAtom() },
        assetCampaign = relationships?.campaigns?.data?.firstOrNull()?.toAssetSponsor(),
        ctaSets = null,
        ctasBucket = null,
        facts = attributes.facts?.map { LinkRefMapper.map(it) },
        styleMap = null,
        contentExperienceFeatures = attributes.contentExperienceFeatures,
        hideOfferEnd = attributes.hideOfferEnd ?: false,
    )
}
