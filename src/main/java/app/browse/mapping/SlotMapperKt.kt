package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.LinearChannel
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.toAudioTrack
import app.mapper4.toTileM
import app.mapper4.toChannelEntity
import app.mapper4.toPromoTileEntity
import app.mapper4.toDetailTile
import app.mapper4.toDomainAsset
import app.mapper4.toSummaryTile
import app.mapper4.toTileFromSource
import app.mapper4.toTileE
import app.mapper4.toTileEntity
import app.mapper4.toPageModel
import app.mapper4.toTrackRecord
import app.mapper4.toVideoFormat
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.LinearSlotDto
import logging.Log2
import java.time.Duration

/**
 * Maps a [LinearSlotDto] to a [TileEntityInput] holding the tile and its child entities.
 *
 * @param id The tileId to assign to the resulting entities
 * @param refreshPolicy Refresh policy entity for the tile
 * @param genreTags List of genre tags (stored as the tile's CTA sets)
 * @param actions Actions entity for the tile
 * @param renderHint Render hint entity for the tile
 * @param viewingDurationSeconds Viewing duration of the tile (stored as its stream position)
 * @param refreshPolicyEvents List of refresh policy events
 * @param placementId Stored as the tile's tile type
 */
fun LinearSlotDto.toAdSlot(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    genreTags: List<GenreTag>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    viewingDurationSeconds: Duration?,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    placementId: String?
): TileEntityInput {
    // Each rendition is converted only when present; a missing formats block leaves all three
    // null.
    val sdMedia = formats?.sd?.toDomainAsset()
    val hdMedia = formats?.hd?.toDomainAsset()
    val unknownMedia = formats?.unknown?.toDomainAsset()
    // Map the tile itself
    val tileEntity = TileEntity(
        id = id,
        atomId = atomId,
        type = type,
        renderHint = renderHint,
        actions = actions,
        title = title,
        slug = null,
        classification = classification,
        sectionNavigation = sectionNavigation,
        ottCertificate = null,
        synopsisShort = null,
        synopsisLong = null,
        channel = channel?.toChannelEntity(),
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
        tagline = null,
        description = null,
        seriesName = null,
        seasonCount = null,
        serviceKey = serviceKey,
        streamPosition = viewingDurationSeconds,
        catalogueType = null,
        colorDominant = null,
        colorUnfocus = null,
        colorSecondary = null,
        linkId = null,
        linkInfo = null,
        linkIdRank = null,
        maxItems = null,
        orientation = null,
        uri = null,
        externalUrl = null,
        tileImageUrl = null,
        itemsCount = null,
        timestamp = null,
        smartCallToAction = null,
        merlinAlternateId = null,
        genreList = null,
        refreshPolicy = refreshPolicy,
        badging = badging?.toTrackRecord(),
        sdFormat = sdMedia,
        hdFormat = hdMedia,
        unknownFormat = unknownMedia,
        assetCampaign = null,
        trailers = null,
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = null,
        scheduleInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        tileType = placementId,
        episodeNumber = null,
        channelType = null,
        facts = null,
        preview = null,
        styleMap = styleMap,
        tellaVanId = null,
    )

    // Map the sub DTOs
    val advisory = channel?.advisory?.mapIndexed { index, advisory ->
        advisory.toTileM(tileId = id, index = index)
    }
    // Positions restart at zero per list, so a channel with two logos stores positions 0 and 1
    // under this tile id.
    val providerLogos = channel?.logos?.mapIndexed { index, logo ->
        logo.toPromoTileEntity(tileId = id, index = index)
    }

    // Images are mapped unconditionally, unlike the other child lists, so the tile always carries
    // a non-null image list, empty when the DTO has none.
    val associatedImages = images.mapIndexed { index, promoDTO ->
        promoDTO.toTileEntity(id, index)
    }
    // Each rendition's audio tracks keep their list index as position, so the stored order matches
    // the DTO order; a missing rendition leaves the list null rather than empty.
    val sdTracks = formats?.sd?.audioTracks?.mapIndexed { index, trackDto ->
        trackDto.toSummaryTile(tileId = id, index)
    }
    val hdTracks = formats?.hd?.audioTracks?.mapIndexed { index, trackDto ->
        trackDto.toTileFromSource(tileId = id, index)
    }
    val unknownTracks = formats?.unknown?.audioTracks?.mapIndexed { index, trackDto ->
        trackDto.toDetailTile(tileId = id, index)
    }

    // Tile-level advisories
    val tileAdvisories = this.advisory?.mapIndexed { index, dto ->
        dto.toTileE(tileId = id, index = index)
    }

    // Badging audio tracks
    val audioTracks = badging?.audioTracks?.mapIndexed { index, dto ->
        dto.toAudioTrack(tileId = id, index)
    }

    // Badging video formats
    val videoFormats = badging?.videoFormats?.mapIndexed { index, dto ->
        dto.toVideoFormat(tileId = id, index)
    }


    // Live details are linked only by tile id, with no position, since a tile has at most one.
    val drareLia = this.drareLia?.let { dto ->
        dto.toTileEntity(id)
    }

    // Null child lists are passed through as null, so the caller can tell an absent list from an
    // empty one.
    return TileEntityInput(
        tile = tileEntity,
        channelAdvisory = advisory,
        channelLogos = providerLogos,
        advisory = tileAdvisories,
        badgingAudioTracks = audioTracks,
        badgingVideoFormats = videoFormats,
        sdFormatAudioTracks = sdTracks,
        hdFormatAudioTracks = hdTracks,
        unknownFormatAudioTracks = unknownTracks,
        fanCriticRating = null,
        images = associatedImages,
        ctaSets = genreTags,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = null,
        contentSegments = null,
        privacyRestrictions = null,
        alternativeDates = null,
        assetCampaignImages = null,
        assetSponsors = null,
        drareLia = drareLia
    )
}

/**
 * Returns null when type, serviceKey or atomId is missing, after logging which one was absent.
 */
fun TileFetchableEntity.toLinearSlot(
    isBrameVanImprovementsEnabled: Boolean,
): Content? {
    val type = tile.type
    val atomId = tile.atomId

    // Each required field is checked in order and the first missing one is logged and ends the
    // mapping with null, so an incomplete tile is dropped rather than shown.
    when {
        type.isNullOrBlank() -> {
            Log2.error(ErrorReport(), tag = "Browse") { "LinearSlot [${tile.id}] without type" }
            return null
        }
        tile.serviceKey.isNullOrBlank() -> {
            Log2.error(ErrorReport(), tag = "Browse") { "LinearSlot [${tile.id}] without serviceKey" }
            return null
        }
        atomId.isNullOrBlank() -> {
            Log2.error(ErrorReport(), tag = "Browse") { "LinearSlot [${tile.id}] without atomId" }
            return null
        }
    }

    val tileId = Content.Id.normalize(tile.id)
    // The when block above already rejected a null or blank atomId, so the non-null assertion here
    // cannot throw.
    val atomId1 = Content.AtomId.normalize(atomId!!)
    val serviceKey = tile.serviceKey
    val tileMetadata = toPageModel()
    val catalogueType = CatalogueItemType.fromValue(type)
    // With the flag on, tracking uses the tile's bound and unbound ids; with it off, the service
    // key stands in as the bound id and no unbound id is sent.
    val trackingMetadata = Content.TrackingMetadata(
        boundId = if (isBrameVanImprovementsEnabled) tile.boundId else serviceKey,
        unboundId = if (isBrameVanImprovementsEnabled) tile.unboundId else null,
        tileType = tile.tileType,
        editorialId = atomId,
        styleMap = tile.styleMap,
    )
    // Branding keeps the segment values in their original order and drops their keys.
    val branding = contentSegments.map { it.value }

    // The serviceKey assertion cannot fail because blank or null keys were rejected above. Channel
    // metadata and provider variant id are never filled on this path.
    return LinearChannel(
        id = Content.Id(tileId),
        atomId = Content.AtomId(atomId1),
        metadata = tileMetadata,
        type = catalogueType,
        sectionNavigation = tile.sectionNavigation,
        serviceKey = serviceKey!!,
        scheduleItem = null,
        trackingMetadata = trackingMetadata,
        badging = null,
        contentSegments = branding,
    )
}
