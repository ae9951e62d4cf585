package app.browse.mapping

import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import dto.TrailerDto
import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.TileEntityInput
import logging.Log2
import mappers.toAdvisoryDto
import mappers.toAdvisoryModel
import mappers.toAgeRatingEntity
import mappers.toAgeRatingModel
import mappers.toAudioTrack
import mappers.toChannelAdvisoryEntity
import mappers.toChannelModel
import mappers.toContentSegmentEntity
import mappers.toCooldownModel
import mappers.toDetailTile
import mappers.toDomainAsset
import mappers.toDuration
import mappers.toFlagsFromTile
import mappers.toPageEntity
import mappers.toPageModel
import mappers.toPageModelFromTileImages
import mappers.toPlayableAsset
import mappers.toPromoTileEntity
import mappers.toSummaryTile
import mappers.toTagDto
import mappers.toTagModel
import mappers.toTile
import mappers.toTileAdvisoryEntity
import mappers.toTileContentRef
import mappers.toTileDetail
import mappers.toTileEntity
import mappers.toTileFromId
import mappers.toTileFromSource
import mappers.toTileImageEntity
import mappers.toTileRecord
import mappers.toTileSummary
import mappers.toTrackRecord
import mappers.toTrackSet
import mappers.toVideoFormat
import app.catalog.model.CatalogueItemType
import app.catalog.model.Content.AtomId
import app.catalog.model.Content.Id
import app.catalog.model.Content.TrackingMetadata
import app.catalog.model.Formats
import app.catalog.model.ShortForm
import app.report.ErrorReport
import java.time.Duration

/**
 * Flattens a trailer into the entity rows that get stored for one tile. Every child list is keyed
 * by the tile id plus its position in the source list, so the stored order matches the order in
 * the source list. A null source list stays null here and is not turned into an empty one. Every
 * presentation-only flag, such as myList, continue watching, playable, catalogueItemType and
 * objectRef, is left null because a trailer does not carry it. The version field is taken from
 * merlinAlternateId.
 */
internal fun TrailerDto.toShortFormItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    tileRenderHint: RenderHintEntity?,
    cooldown: Duration?,
    genreTags: List<GenreTag>?,
    providerSeriesId: String?,
): TileEntityInput = TileEntityInput(
    tileEntity = TileEntity(
        tileId = id,
        atomId = atomId,
        type = type,
        renderHint = tileRenderHint,
        actions = actions,
        title = title,
        slug = slug,
        classification = classification,
        sectionNavigation = sectionNavigation,
        synopsisShort = synopsisShort,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId,
        channel = channel?.toAdvisoryDto(),
        duration = duration?.toCooldownModel(),
        providerId = providerId,
        year = year,
        rating = rating,
        ageRating = ageRating?.toAgeRatingEntity(),
        kidsContent = isKidsContent,
        runtime = runtime,
        genreList = genreList?.map { it.toTagDto() },
        refreshPolicy = refreshPolicy,
        cooldown = cooldown,
        badging = badging?.toTrackRecord(),
        sdFormat = availability?.sdFormat?.toDomainAsset(),
        hdFormat = availability?.hdFormat?.toDomainAsset(),
        unknownFormat = availability?.unknownFormat?.toDomainAsset(),
        assetCampaign = assetSponsor?.toPageEntity(),
        ottCertificate = ottCertificate,
        programmeUuid = contentId,
        showId = providerSeriesId,
        objectRef = null,
        hasAnonymousBinge = null,
        hasContinueWatching = null,
        hasDeleteButton = null,
        hasMyList = null,
        hasMyListP2 = null,
        hasRemoveFromCw = null,
        catalogueItemType = null,
        isPlayable = null,
        canonicalStyleMap = null,
        version = merlinAlternateId,
        sessionRule = null,
        providerSeasonId = null,
        lineOfBusiness = null,
    ),
    channelRails = channel?.advisory?.mapIndexed { index, advisory ->
        advisory.toChannelAdvisoryEntity(
            id,
            index,
        )
    },
    channelTemplateActions = channel?.imageTemplates?.mapIndexed { index, pageActionEntity ->
        pageActionEntity.toPromoTileEntity(id, index)
    },
    images = images.mapIndexed { index, jsonObject -> jsonObject.toTileEntity(id, index) },
    advisories = advisory?.mapIndexed { index, advisoryDto ->
        advisoryDto.toTileAdvisoryEntity(
            id,
            index,
        )
    },
    contentSegments = contentSegments?.mapIndexed { index, contentSegment ->
        contentSegment.toContentSegmentEntity(
            id,
            index,
        )
    },
    privacyRestrictions = privacyRestrictions?.mapIndexed { index, privacyRestriction ->
        privacyRestriction.toTileFromId(id, index)
    },
    placementTags = placementTags?.mapIndexed { index, placementTag ->
        placementTag.toTile(
            id,
            index,
        )
    },
    sdFormatAudioTracks = availability?.sdFormat?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toSummaryTile(id, index)
    },
    hdFormatAudioTracks = availability?.hdFormat?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toTileFromSource(id, index)
    },
    unknownFormatAudioTracks = availability?.unknownFormat?.audioTracks
        ?.mapIndexed { index, audioTrack -> audioTrack.toDetailTile(id, index) },
    genreTags = genreTags,
    refreshPolicyEvents = refreshPolicyEvents,
    badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toAudioTrack(id, index)
    },
    badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, videoTrack ->
        videoTrack.toVideoFormat(id, index)
    },
    unknownFormatSubtitleTracks = null,
    assetCampaignImages = assetSponsor?.images
        ?.mapIndexed { index, image -> image.toTileImageEntity(id, index) },
)

/**
 * Downstream of this point, all we're assuming is that data is present and valid,
 * use of the `!` operator is therefore fine.
 */
internal fun TileFetchableEntity.toPresentation(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean = false,
): ShortForm? {
    // The three guards run before anything is built, and each one ends the mapping with null after
    // reporting the tile id. A value that is null or blank counts as missing, so an empty string
    // is rejected the same way as an absent one. The callers receive null and have to skip the
    // tile.
    if (tile.providerVariantId.isNullOrBlank()) {
        Log2.reportError(ErrorReport(), tag = "Browse") { missingProviderVariantIdMessage(this) }
        return null
    }

    // A type is required here because the later `tile.type!!` call and CatalogueItemType.lookup
    // both depend on this check having passed.
    if (tile.type.isNullOrBlank()) {
        Log2.reportError(ErrorReport(), tag = "Browse") { missingTypeMessage(this) }
        return null
    }

    // Checking atomId here is what makes the later `tile.atomId!!` call safe. If the check were
    // removed, a tile without an atomId would throw instead of being dropped.
    if (tile.atomId.isNullOrBlank()) {
        Log2.reportError(ErrorReport(), tag = "Browse") { missingAtomIdMessage(this) }
        return null
    }

    // The images are converted once and the same list is reused to build both the key-indexed
    // image map and the atomId-indexed image map.
    val images = images.map { it.toTileContentRef() }

    return ShortForm(
        id = Id.normalize(tile.tileId),
        atomId = AtomId.normalize(tile.atomId!!),
        shared = toPageModel(),
        catalogueItemType = CatalogueItemType.lookup(tile.type!!),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        trackingMetadata =
            TrackingMetadata(
                imId = if (isBrameVanImprovementsEnabled) {
                    // When the flag is on, the impression id comes from boundId. This value is not
                    // checked, so it can still be null even though providerVariantId was validated
                    // above.
                    tile.boundId
                } else {
                    // When the flag is off, the impression id uses providerVariantId, which the
                    // first guard ensures is present and not blank.
                    tile.providerVariantId
                },
                mucInfoId = if (isBrameVanImprovementsEnabled) {
                    // When the flag is on, the muc info id comes from unboundId. This value is
                    // passed through as it is, with no fallback.
                    tile.unboundId
                } else {
                    // When the flag is off, programmeUuid is preferred and seriesUuid is used only
                    // when programmeUuid is null. If both are null, the id is null.
                    tile.programmeUuid ?: tile.seriesUuid
                },
                tileType = tile.tileType,
                atomId = tile.atomId,
                styleMap = tile.styleMap,
            ),
        slug = tile.slug,
        classification = tile.classification,
        genre = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        customisedImages = images.associateByKey(),
        images2 = images.associateByAtomId(),
        forVpt = tile.ottCertificate,
        hiddenName = tile.synopsisShort,
        synopsisLong = tile.synopsisLong,
        channel = tile.channel.toChannelModel(
            adv = channelAdvisory,
            channelLogos = channelLogos,
        ),
        duration = tile.duration?.toDuration(),
        availability = Formats(
            sdFormat = tile.sdFormat.toPlayableAsset(
                audioTracks = sdFormatAudioTracks.map { it.toTileSummary() },
                fetchable = this,
                availabilityMapperData = availabilityMapperData,
            ),
            hdFormat = tile.hdFormat.toPlayableAsset(
                audioTracks = hdFormatAudioTracks.map { it.toTileRecord() },
                fetchable = this,
                availabilityMapperData = availabilityMapperData,
            ),
            unknownFormat = tile.unknownFormat.toPlayableAsset(
                audioTracks = unknownFormatAudioTracks.map { it.toTileDetail() },
                fetchable = this,
                availabilityMapperData = availabilityMapperData,
            ),
        ),
        programmeUuid = tile.programmeUuid,
        seriesUuid = tile.seriesUuid,
        providerVariantId = tile.providerVariantId,
        placementTags = placementTags.map { it.toFlagsFromTile() },
        contentSegments = contentSegments.map { it.contentSegment },
        privacyRestrictions = privacyRestrictions.map { it.privacyRestriction },
        advisories = advisories.map { it.toAdvisoryModel() },
        ageRating = tile.ageRating?.toAgeRatingModel(),
        badging = toTrackSet(
            badging = tile.badging,
            audioTracks = badgingAudioTracks,
            videoFormats = badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        isKidsContent = tile.kidsContent ?: false,
        runtime = tile.runtime,
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(assetCampaignImages),
    )
}

/**
 * This builds the text for the error report. It is passed inside a lambda, so the string is only
 * formatted if the logger actually evaluates the message.
 */
private fun missingProviderVariantIdMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.tileId}] without providerVariantId"

private fun missingTypeMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.tileId}] without type"

private fun missingAtomIdMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.tileId}] without atomId"
