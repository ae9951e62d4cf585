/*
 * Converts stored browse tiles into `Collection2` models, and converts a `CollectionDto` into the
 * `TileEntityInput` rows that store it. `mapCollection` rejects a tile whose type or atomId is
 * missing or blank. It logs the tile id and returns null in that case. It then turns each nested
 * live-event row into a `SingleLiveEvent` through `toSingleLiveEvent`. That function drops any
 * event with a blank providerVariantId and fills the remaining fields from the parent collection.
 * `mapContainer` goes the other way: it flattens a DTO into a tile row and keys every child list
 * by the container id plus the item's list position.
 */
package app.browse.mapping

import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import app.report.ErrorReport
import app.catalog.model.AirType
import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueSource
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.LinkType
import app.catalog.model.LiveInfo
import app.catalog.model.PlaybackType2
import app.catalog.model.SingleLiveEvent
import logging.Log2
import java.time.Duration
import java.time.Instant
import browse.dto.CollectionDto
import browse.db.entity.ActionsEntity
import browse.db.entity.CollectionSingleLiveEventEntity
import browse.db.entity.GenreTag
import browse.db.entity.PreviewEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.TileEntityInput
import app.mapper4.toTrackRecord
import app.mapper4.toPageEntity
import app.mapper4.toContentDto
import app.mapper4.toTimelineRecord
import app.mapper4.toTileItemDto
import app.mapper4.toShowEntity
import app.mapper4.toContentRef
import app.mapper4.toTagModel
import app.mapper4.toChannelModel
import app.mapper4.toAssetPair
import app.mapper4.toFlags
import app.mapper4.toWxRail
import app.mapper4.toWxDimension
import app.mapper4.toPageModelFromRails
import app.mapper4.toPageModelFromTileImages
import app.mapper4.toAudioTrack
import app.mapper4.toCatalogEntryFromDetail
import app.mapper4.toContentModel
import app.mapper4.toDuration
import app.mapper4.toPageModel
import app.mapper4.toTileContentRef
import app.mapper4.toTileEntity
import app.mapper4.toTileFromId
import app.mapper4.toTileImageEntity
import app.mapper4.toTimeline
import app.mapper4.toTrackSet
import app.mapper4.toVideoFormat

/**
 * Returns null instead of a partial collection when the type or atomId check fails. Each image is
 * converted once, and the result is indexed both by type and by area.
 */
fun TileFetchableEntity.mapCollection(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
): Collection2? {
    // A blank type counts as missing, so "" and "  " both take the error path below.
    val collectionType = tile.type?.takeUnless(String::isBlank)

    // The `return null` inside `run` returns from `mapCollection` itself, not from the lambda.
    // Nothing after this point runs for an untyped tile.
    val type = collectionType ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { collectionWithoutTypeMessage(this@mapCollection) }
        return null
    }

    // The atomId checked here also becomes the collection's editorialId. It is also passed to
    // every live event, so each event carries the collection's atomId rather than one of its own.
    val atomId = tile.atomId?.takeUnless(String::isBlank) ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { collectionWithoutAtomIdMessage(this@mapCollection) }
        return null
    }

    // This local list hides the receiver's `images` property. Both image maps below are built from
    // the converted refs.
    val images = images.map { it.toTileContentRef() }
    val collectionId = Content.Id(tile.id)

    // `imageTemplate`, `boundId` and `unboundId` are always null here. `lastItemAddedTs` is read
    // as epoch seconds, which matches the `epochSecond` value that `mapContainer` stores. For
    // example, 1700000000 becomes `Instant.ofEpochSecond(1700000000)`.
    return Collection2(
        id = collectionId,
        atomId = Content.AtomId(atomId),
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(type),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        trackingMetadata = Content.TrackingMetadata(boundId = null, unboundId = null, tileType = tile.tileType, editorialId = atomId, styleMap = tile.styleMap),
        itemsCount = tile.itemsCount,
        slug = tile.slug,
        catalogueType = tile.catalogueType?.let { CatalogueSource.fromValue(it) },
        description = tile.description,
        linkId = tile.linkId?.let { LinkType.fromLinkId(it) },
        maxItems = tile.maxItems,
        images = images.associateByKey(),
        imagesByArea = images.associateByAtomId(),
        imageTemplate = null,
        privacyRestrictions = this.privacyRestrictions.map { it.value },
        contentSegments = this.contentSegments.map { it.value },
        sponsors = this.sponsors.map { it.toCatalogEntryFromDetail() },
        orientation = tile.orientation,
        tagline = tile.tagline,
        liveInfo = LiveInfo(
            description = tile.liveInfoDescription,
            content = tile.liveInfoContent?.mapNotNull {
                // `mapNotNull` removes events that `toSingleLiveEvent` rejects, so one bad event
                // does not drop the whole collection. A null content list becomes an empty list.
                it.toSingleLiveEvent(this@mapCollection, atomId, availabilityMapperData, tuneInBadgeMapperData)
            } ?: emptyList(),
        ),
        scheduleInfo = tile.scheduleInfo?.toTimeline(),
        badging = tile.badging?.toTrackSet(
            audioTracks = this@mapCollection.badgingAudioTracks,
            videoFormats = this@mapCollection.badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(images = assetCampaignImages),
        trailers = (tile.trailers ?: emptyList()).map {
            // A null trailers list maps to an empty list, so consumers never see null here.
            it.toContentModel(
                availabilityMapperData = availabilityMapperData,
            )
        },
        state = PlaybackType2.fromValue(tile.state),
        lastItemAddedTs = tile.lastItemAddedTs
            ?.let { Instant.ofEpochSecond(it.toLong()) },
    )
}

/**
 * The message identifies the collection by its tile id, because the type itself is missing.
 */
private fun collectionWithoutTypeMessage(tileFetchable: TileFetchableEntity): String =
    "Collection [${tileFetchable.tile.id}] without type"

/**
 * Uses the tile id for the same reason: the atomId is the value that is missing.
 */
private fun collectionWithoutAtomIdMessage(tileFetchable: TileFetchableEntity): String =
    "Collection [${tileFetchable.tile.id}] without atomId"

/**
 * Builds a storage input from a DTO, with `id` as the owner key for the tile and all child rows.
 * Fields a collection does not carry are set to null. `cooldown` is stored as `streamPosition`,
 * `promotion` as `tileType`, and `genreList` as `ctaSets`, while `tile.genreList` stays null.
 * Child lists keep their order through an index: images [a, b] become `toTileEntity(id, 0)` and
 * `toTileEntity(id, 1)`. A null DTO list stays null, but `images` is mapped without a null check.
 * Live-event content is converted with the same container id.
 */
internal fun CollectionDto.mapContainer(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    cooldown: Duration?,
    genreList: List<GenreTag>?,
    promotion: String?,
    preview: PreviewEntity?,
): TileEntityInput =
    TileEntityInput(
        tile = TileEntity(
            id = id,
            atomId = atomId,
            type = type,
            renderHint = renderHint,
            actions = actions,
            title = title,
            slug = slug,
            classification = null,
            sectionNavigation = sectionNavigation,
            ottCertificate = null,
            synopsisShort = null,
            synopsisLong = null,
            channel = null,
            duration = null,
            programmeUuid = null,
            seriesUuid = null,
            providerVariantId = null,
            ageRating = null,
            isKidsContent = null,
            runtime = null,
            providerId = null,
            year = null,
            rating = null,
            upcoming = null,
            episodeName = null,
            episodeTitle = null,
            number = null,
            providerSeriesId = null,
            seasonNumber = null,
            seriesId = null,
            airingType = null,
            displayStartTime = null,
            exploreEnabled = null,
            startTimeEpoch = null,
            tagline = tagline,
            description = description,
            seriesName = null,
            seasonCount = null,
            serviceKey = null,
            streamPosition = cooldown,
            catalogueType = catalogueType,
            colorDominant = null,
            colorUnfocus = null,
            colorSecondary = null,
            linkId = linkId,
            linkInfo = null,
            linkIdRank = null,
            maxItems = maxItems,
            orientation = orientation,
            uri = null,
            externalUrl = null,
            tileImageUrl = null,
            itemsCount = itemsCount,
            timestamp = null,
            smartCallToAction = null,
            merlinAlternateId = null,
            genreList = null,
            refreshPolicy = refreshPolicy,
            badging = badging?.toTrackRecord(),
            sdFormat = null,
            hdFormat = null,
            unknownFormat = null,
            assetCampaign = assetCampaign?.toPageEntity(),
            trailers = trailers?.map { it.toContentDto() },
            liveInfoDescription = liveInfo?.description,
            liveInfoContent = liveInfo?.content?.map { it.toTile(id) },
            medalEvent = null,
            scheduleInfo = scheduleInfo?.toTimelineRecord(),
            boundId = null,
            unboundId = null,
            tileType = promotion,
            episodeNumber = null,
            channelType = null,
            facts = null,
            preview = preview,
            state = state,
            lastItemAddedTs = lastItemAddedTs?.epochSecond,
            styleMap = styleMap,
            tellaVanId = null,
        ),
        channelAdvisory = null,
        channelLogos = null,
        advisory = null,
        badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, value -> value.toAudioTrack(id, index) },
        badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, value -> value.toVideoFormat(id, index) },
        sdFormatAudioTracks = null,
        hdFormatAudioTracks = null,
        unknownFormatAudioTracks = null,
        fanCriticRating = null,
        images = images.mapIndexed { index, it -> it.toTileEntity(id, index) },
        ctaSets = genreList,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = null,
        contentSegments = contentSegments?.mapIndexed { index, segment ->
            segment.toTileItemDto(id, index)
        },
        privacyRestrictions = privacyRestrictions?.mapIndexed { index, it -> it.toTileFromId(id, index) },
        alternativeDates = null,
        assetCampaignImages = assetCampaign?.images
            ?.mapIndexed { index, it -> it.toTileImageEntity(id, index) },
        assetSponsors = campaigns?.map { it.toShowEntity(id) },
        drareLia = null,
    )

/**
 * Combines one stored live-event row with data from its parent collection. The page model,
 * `tileType`, the badging tracks and `isContentPermitted` all come from the parent. Returns null
 * when `providerVariantId` is blank.
 */
private fun CollectionSingleLiveEventEntity.toSingleLiveEvent(
    tileFetchable: TileFetchableEntity,
    atomId: String,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
): SingleLiveEvent? {
    // The log message names the parent tile's id, not this event's id, so the log points at the
    // collection that holds the bad event.
    if (providerVariantId.isBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { singleLiveEventWithoutProviderVariantIdMessage(tileFetchable) }
        return null
    }

    // Converts the images once so both image maps share the same refs.
    val images = images.map { it.toContentRef() }

    // Arguments are positional, so their order must match the `SingleLiveEvent` constructor
    // exactly. Unlike the collection's seconds-based timestamp, `displayStartTime` and
    // `startTimeEpoch` are read as epoch milliseconds. Null booleans become false and null lists
    // become empty. Badging is built from the parent tile's badging, not from any field on this
    // event.
    return SingleLiveEvent(
        Content.Id(id),
        Content.AtomId(atomId),
        tileFetchable.toPageModel(),
        CatalogueItemType.fromValue(type),
        sectionNavigation,
        title,
        Content.TrackingMetadata(boundId = null, unboundId = null, tileType = tileFetchable.tile.tileType, editorialId = atomId, styleMap = null),
        slug,
        classification,
        genreList?.map { it.toTagModel() } ?: emptyList(),
        images.associateByKey(),
        images.associateByAtomId(),
        ottCertificate,
        synopsisShort,
        synopsisLong,
        channel.toChannelModel(emptyList(), emptyList()),
        duration?.toDuration(),
        formats?.toAssetPair(tileFetchable.isContentPermitted, availabilityMapperData),
        programmeUuid,
        seriesUuid,
        merlinAlternateId,
        providerVariantId,
        placementTags?.map { it.toFlags() } ?: emptyList(),
        contentSegments,
        privacyRestrictions ?: emptyList(),
        advisory?.map { it.toWxRail() } ?: emptyList(),
        ageRating?.toWxDimension(),
        tileFetchable.tile.badging.toTrackSet(
            audioTracks = tileFetchable.badgingAudioTracks,
            videoFormats = tileFetchable.badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        isKidsContent ?: false,
        exploreEnabled ?: false,
        displayStartTime?.let { Instant.ofEpochMilli(it) },
        startTimeEpoch?.let { Instant.ofEpochMilli(it) },
        airingType?.let { AirType.fromValue(it) },
        tagline,
        assetCampaign?.toPageModelFromRails(),
        medalEvent ?: false,
        emptyList(),
        tileFetchable.tile.contentExperienceFeatures ?: emptyList(),
        false,
        null,
    )
}

/**
 * Uses the parent tile id, matching the call at the provider check.
 */
private fun singleLiveEventWithoutProviderVariantIdMessage(tileFetchable: TileFetchableEntity): String =
    "SingleLiveEvent [${tileFetchable.tile.id}] without providerVariantId"
