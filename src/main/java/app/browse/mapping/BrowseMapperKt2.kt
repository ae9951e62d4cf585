package app.browse.mapping

import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import app.report.ErrorReport
import app.catalog.model.AirType
import browse.dto.CatalogueItem
import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueSource
import app.catalog.model.Collection
import app.catalog.model.LinkType
import app.catalog.model.LiveInfo
import app.catalog.model.PlaybackType
import app.catalog.model.RailDefinition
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
import app.entity.input.CollectionEntityWithRelations
import app.mapper.toAdvisory
import app.mapper.toAgeRating
import app.mapper.toAssetCampaign
import app.mapper.toAssetCampaignEntity
import app.mapper.toAudioModel
import app.mapper.toAudioTrack
import app.mapper.toAvailability
import app.mapper.toBadgingEntity
import app.mapper.toCatalogEntryFromDetail
import app.mapper.toChannel
import app.mapper.toContentModel
import app.mapper.toDuration
import app.mapper.toFormats
import app.mapper.toPageModel
import app.mapper.toScheduleInfoEntity
import app.mapper.toShowEntity
import app.mapper.toTileContentRef
import app.mapper.toTileEntity
import app.mapper.toTileFromId
import app.mapper.toTileImageEntity
import app.mapper.toTimeline
import app.mapper.toTrackSet
import app.mapper.toTrailerEntity
import app.mapper.toVideoFormat

fun TileFetchableEntity.mapCollection(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
): Collection? {
    // A blank type counts as missing, so the collection is logged and skipped rather than built
    // with an empty type.
    val collectionType = tile.type?.takeUnless(String::isBlank)

    val type = collectionType ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { collectionWithoutTypeMessage(this@mapCollection) }
        return null
    }

    // The atom id also feeds the tracking metadata and every nested live event, so a collection
    // without one is rejected before any of them are built.
    val atomId = tile.atomId?.takeUnless(String::isBlank) ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { collectionWithoutAtomIdMessage(this@mapCollection) }
        return null
    }

    // Both image maps below read from this one converted list; associateByKey keeps the last image
    // for a repeated type.
    val images = images.map { it.toTileContentRef() }
    val collectionId = CatalogueItem.Id(tile.tileId)

    return Collection(
        id = collectionId,
        atomId = RailDefinition.AtomId(atomId),
        pageModel = toPageModel(),
        type = CatalogueItemType.from(type),
        sectionNavigation = tile.sectionNavigation,
        displayTitle = tile.title,
        trackingMetadata = CatalogueItem.TrackingMetadata(null, null, tile.styleMap, atomId, tile.tileType),
        itemsCount = tile.itemsCount,
        slug = tile.slug,
        contentType = tile.catalogueType?.let { CatalogueSource.from(it) },
        displayDescription = tile.description,
        linkType = tile.linkId?.let { LinkType.from(it) },
        maxItems = tile.maxItems,
        images = images.associateByKey(),
        imagesByAtomId = images.associateByAtomId(),
        imagesByShape = null,
        privacyRestrictions = this.privacyRestrictions.map { it.value },
        contentSegments = this.contentSegments.map { it.value },
        sponsors = this.sponsors.map { it.toCatalogEntryFromDetail() },
        orientation = tile.orientation,
        publicLabel = tile.tagline,
        liveInfo = LiveInfo(
            description = tile.liveInfoDescription,
            content = tile.liveInfoContent?.mapNotNull {
                // Live events with a blank providerVariantId come back as null and are dropped
                // here, so one bad event never removes the whole collection.
                it.toSingleLiveEvent(this@mapCollection, atomId, availabilityMapperData, tuneInBadgeMapperData)
            } ?: emptyList(),
        ),
        timeline = tile.scheduleInfo?.toTimeline(),
        trackSet = tile.badging?.toTrackSet(
            badgingAudioTracks = this@mapCollection.badgingAudioTracks,
            badgingVideoFormats = this@mapCollection.badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        assetCampaign = tile.assetCampaign?.toPageModel(images = assetCampaignImages),
        trailers = (tile.trailers ?: emptyList()).map {
            it.toContentModel(
                availabilityMapperData = availabilityMapperData,
            )
        },
        state = PlaybackType.from(tile.state),
        lastItemAddedTs = tile.lastItemAddedTs
            ?.let { Instant.ofEpochSecond(it.toLong()) },
        awards = null,
    )
}

private fun collectionWithoutTypeMessage(tileFetchable: TileFetchableEntity): String =
    "Collection [${tileFetchable.tile.tileId}] without type"

private fun collectionWithoutAtomIdMessage(tileFetchable: TileFetchableEntity): String =
    "Collection [${tileFetchable.tile.tileId}] without atomId"

/**
 * Builds the stored form of a collection under the given id. Child rows carry that id plus their
 * list index, so the stored order can be rebuilt on read.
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
): CollectionEntityWithRelations =
    CollectionEntityWithRelations(
        collection = TileEntity(
            id = id,
            atomId = atomId,
            type = type,
            renderHint = renderHint,
            actions = actions,
            title = title,
            tagline = tagline,
            sectionNavigation = sectionNavigation,
            slug = slug,
            description = description,
            cooldown = cooldown,
            linkId = linkId,
            catalogueType = catalogueType,
            itemsCount = itemsCount,
            orientation = orientation,
            maxItems = maxItems,
            refreshPolicy = refreshPolicy,
            badging = badging?.toBadgingEntity(),
            assetCampaign = assetCampaign?.toAssetCampaignEntity(),
            trailers = trailers?.map { it.toTrailerEntity() },
            liveInfoDescription = liveInfo?.description,
            liveInfoContent = liveInfo?.content?.map { it.toSingleLiveEventEntity(id) },
            scheduleInfo = scheduleInfo?.toScheduleInfoEntity(),
            promotion = promotion,
            preview = preview,
            state = state,
            lastItemAddedTs = lastItemAddedTs?.epochSecond,
            styleMap = styleMap,
        ),
        images = images.mapIndexed { index, it -> it.toTileEntity(id, index) },
        genreList = genreList,
        ctas = null,
        refreshPolicyEvents = refreshPolicyEvents,
        assetCampaignImages = assetCampaign?.images
            ?.mapIndexed { index, it -> it.toTileImageEntity(id, index) },
        audioTracks = badging?.audioTracks?.mapIndexed { index, value -> value.toAudioTrack(id, index) },
        videoFormats = badging?.videoFormats?.mapIndexed { index, value -> value.toVideoFormat(id, index) },
        contentSegments = contentSegments?.mapIndexed { index, segment ->
            segment.toTileEntity(id, index)
        },
        privacyRestrictions = privacyRestrictions?.mapIndexed { index, it -> it.toTileFromId(id, index) },
        sponsors = campaigns?.map { it.toShowEntity(id) },
    )

/**
 * Returns null when providerVariantId is blank, so the caller can filter the event out. Unlike the
 * parent collection, the tracking metadata gets no style map here.
 */
private fun CollectionSingleLiveEventEntity.toSingleLiveEvent(
    tileFetchable: TileFetchableEntity,
    atomId: String,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
): SingleLiveEvent? {
    if (providerVariantId.isBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { singleLiveEventWithoutProviderVariantIdMessage(tileFetchable) }
        return null
    }

    val images = images.map { it.toTileContentRef() }

    return SingleLiveEvent(
        CatalogueItem.Id(id),
        CatalogueItem.AtomId(atomId),
        tileFetchable.toPageModel(),
        CatalogueItemType.from(type),
        sectionNavigation,
        title,
        CatalogueItem.TrackingMetadata(null, null, null, atomId, tileFetchable.tile.tileType),
        slug,
        channelName,
        advisories?.map { it.toAdvisory() } ?: emptyList(),
        images.associateByKey(),
        images.associateByAtomId(),
        seriesName,
        synopsis,
        shortSynopsis,
        channel?.toChannel(),
        duration?.toDuration(),
        availability?.toAvailability(tileFetchable.availabilityWindows, availabilityMapperData),
        genre,
        classification,
        eventStage,
        providerVariantId,
        (ageRatings ?: emptyList()).map { it.toAgeRating() },
        genres,
        subGenres ?: emptyList(),
        (audioModels ?: emptyList()).map { it.toAudioModel() },
        formats?.toFormats(),
        tileFetchable.tile.badging.toTrackSet(
            badgingAudioTracks = tileFetchable.badgingAudioTracks,
            badgingVideoFormats = tileFetchable.badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        isLive ?: false,
        replayable ?: false,
        startTime?.let { Instant.ofEpochMilli(it.toLong()) },
        endTime?.let { Instant.ofEpochMilli(it.toLong()) },
        airType?.let { AirType.from(it) },
        contentType,
        assetCampaign?.toAssetCampaign(),
        exclusive ?: false,
        emptyList(),
        tileFetchable.tile.tags ?: emptyList(),
        false,
        null,
        null,
    )
}

private fun singleLiveEventWithoutProviderVariantIdMessage(tileFetchable: TileFetchableEntity): String =
    "SingleLiveEvent [${tileFetchable.tile.tileId}] without providerVariantId"
