/*
 * Converts trailer and short-form items in two steps: toContentDto turns a TrailerDto into a
 * TrailerShortFormEntity, and toContentModel turns that entity into a TrailerShortForm domain
 * model. Nested values such as genres, images, formats, ratings and campaigns go through their own
 * mapper extensions at each step. Formats pass through toDtoAssetPair on the way in and
 * toAssetPair on the way out. In toContentModel the formats are always mapped with
 * hasContentPermissions set to true, so availability never depends on a permission check here.
 * Images are keyed by their type, so when two images share a type, the later one replaces the
 * earlier.
 */
package app.mapper4

import browse.db.entity.*
import browse.dto.*
import app.catalog.model.*
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData

/**
 * The atom id is normalized before use. Nullable lists become empty lists, and a null kids-content
 * flag reads as false.
 */
fun TrailerShortFormEntity.toContentModel(availabilityMapperData: AvailabilityMapperData) =
    TrailerShortForm(
        atomId = Content.AtomId(atomId),
        type = CatalogueItemType.fromValue(type),
        title = title,
        slug = slug,
        classification = classification,
        sectionNavigation = sectionNavigation,
        genreList = genreList?.map { it.toTagModel() } ?: emptyList(),
        images = images.map { it.toContentRef() }.associateBy { it.type },
        ottCertificate = ottCertificate,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        programmeUuid = programmeUuid,
        channel = channel?.toChannelModel(),
        duration = duration?.toDuration(),
        formats = formats?.toAssetPair(true, availabilityMapperData),
        seriesUuid = seriesUuid,
        ageRating = ageRating?.toWxDimension(),
        placementTags = placementTags?.map { it.toFlags() } ?: emptyList(),
        contentSegments = contentSegments ?: emptyList(),
        privacyRestrictions = privacyRestrictions ?: emptyList(),
        advisory = advisory?.map { it.toWxRail() } ?: emptyList(),
        isKidsContent = isKidsContent ?: false,
        providerVariantId = providerVariantId,
        runtime = runtime,
        assetCampaign = assetCampaign?.toPageModelFromRails()
    )

/**
 * Nullable DTO lists and flags are copied as they are, so a null stays null in the entity;
 * empty-list and false defaults are applied only in toContentModel. Images are the only list
 * mapped without a null check, so the DTO must always supply one.
 */
fun TrailerDto.toContentDto() =
    TrailerShortFormEntity(
        atomId = atomId,
        type = type,
        title = title,
        slug = slug,
        classification = classification,
        genreList = genreList?.map { it.toTagDto() },
        sectionNavigation = sectionNavigation,
        images = images.map { it.toRailRecord() },
        ottCertificate = ottCertificate,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        programmeUuid = programmeUuid,
        channel = channel?.toPageDto(),
        duration = duration?.toCooldownModel(),
        formats = formats?.toDtoAssetPair(),
        seriesUuid = seriesUuid,
        ageRating = ageRating?.toLxDimension(),
        placementTags = placementTags?.map { it.toTileData() },
        contentSegments = contentSegments,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory?.map { it.toLxRail() },
        isKidsContent = isKidsContent,
        providerVariantId = providerVariantId,
        runtime = runtime,
        assetCampaign = assetCampaign?.toContentRecord()
    )
