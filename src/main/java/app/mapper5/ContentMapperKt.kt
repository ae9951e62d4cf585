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
 * the first classification and the first queryText entry are kept, and an absent matchReason
 * becomes "". isFeatured defaults to false. Several fields are always set to null here, whatever
 * the DTO holds. Duration2 is always built, even when all three duration inputs are null.
 */
fun SingleLiveEventDto.toContent(): SingleLiveEvent {
    // Every Duration2 part is read from a separate attribute, so the parts are not checked against
    // each other; for example, duration and durationSeconds may disagree.
    return SingleLiveEvent(
        id = id,
        slug = attributes.slug,
        contentType = ContentType2.SingleLiveEvent,
        title = attributes.title,
        sectionNavigation = attributes.sectionNavigation,
        classification = attributes.classification?.firstOrNull(),
        ageClassification = null,
        genreList = attributes.genreList?.map { ArtworkMapper.map(it) } ?: emptyList(),
        formats = attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        images = attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        ottCertificate = attributes.ottCertificate,
        collectionPdp = attributes.collectionPdp?.let { SectionType.fromValue(it) },
        groups = relationships?.collections?.data?.map { GroupMapper.map(it) },
        editorialWarningText = attributes.editorialWarningText,
        videoType = attributes.videoType,
        studioId = attributes.studioId,
        channel = attributes.channel?.let { it.toTheme() },
        autoplay = attributes.autoplay,
        subtitled = attributes.subtitled,
        queryId = attributes.queryId,
        audioDescribed = attributes.audioDescribed,
        availableTitleIdList = null,
        startTimeEpoch = attributes.startTimeEpoch,
        duration = Duration2(
            durationDms = attributes.duration?.toMillis(),
            durationMinutes = attributes.durationMinutes?.toMinutes(),
            durationSeconds = attributes.durationSeconds?.seconds
        ),
        categories = null,
        seasonNumberDetails = null,
        premiumFeatures = null,
        objectId = attributes.objectId,
        matchReason = attributes.matchReason ?: "",
        matchSequenceNumber = null,
        displayTitle = null,
        rootId = attributes.queryText?.firstOrNull(),
        keyFields = null,
        placementTags = attributes.placementTags?.map { placementTag->
            PlacementTagMapper.toPlacement(placementTag)
        },
        contentSegments = attributes.contentSegments,
        rating = null,
        broadcastStatus = attributes.broadcast?.let { BroadcastState.fromValue(it) },
        broadcastChannel = null,
        recommendations = relationships?.recs?.data?.map { toAtom(it) },
        sponsor = relationships?.sponsors?.data?.firstOrNull()?.toAssetSponsor(),
        ageRating = attributes.ageRating?.let { toAgeRating(it) },
        streamPosition = attributes.streamPosition,
        isKidsContent = attributes.isKidsContent,
        shortForms = relationships?.parentsShortforms?.data?.map { toShortform(it) },
        ctasBucket = attributes.ctasBucket,
        advisory = attributes.advisory?.map { toSection(it) },
        trailer = attributes.trailer?.let { toTrailer(it) },
        items = attributes.items,
        assetId = null,
        tagline = attributes.tagline,
        adTrackingId = meta?.adTrackingId,
        deviceAvailabilities = null,
        editorialNotes = null,
        year = attributes.year,
        cast = attributes.cast,
        linkedContent = attributes.linkedContent?.map { LinkMapper2.toLink(it) },
        primaryImage = null,
        rentpack = null,
        endTime = null,
        classifications = attributes.classifications,
        isFeatured = attributes.isFeatured ?: false,
    )
}
