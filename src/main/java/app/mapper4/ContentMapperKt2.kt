package app.mapper4

import app.browse.db.entity.*
import app.browse.dto.*
import app.catalog.model.*
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData

/**
 * The atom id is normalized before use. Nullable lists become empty lists, and a null permission
 * flag reads as false.
 */
fun ContentEntity.toContentModel(availabilityMapperData: AvailabilityMapperData) =
    Content(
        atomId =  CatalogueItem.AtomId.normalize(atomId),
        type = CatalogueItemType.lookup(type),
        title = title,
        slug = slug,
        classification = classification,
        sectionNavigation = sectionNavigation,
        genreList = genreList?.map { it.toTagModel() } ?: emptyList(),
        images = images.map { it.toImageModel() }.associateBy { it.type },
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        programmeUuid = programmeUuid,
        channel = channel?.toChannelModel(),
        duration = duration?.toDuration(),
        formats = formats?.toAssetPair(true, availabilityMapperData),
        seriesUuid = seriesUuid,
        ageRating = ageRating,
        sponsors = sponsors,
        contentSegments = contentSegments?.map { it.toSegmentModel() } ?: emptyList(),
        privacyRestrictions = privacyRestrictions ?: emptyList(),
        advisories = advisory ?: emptyList(),
        markers = markers?.map { it.toMarkerModel() } ?: emptyList(),
        analytics = analytics?.toAnalyticsModel(),
        isKidsContent = hasContentPermissions ?: false,
        providerVariantId = providerVariantId,
        assetCampaign = assetCampaign?.toAssetCampaign()
    )

/**
 * This copies fields across without defaults; nulls are kept so the model mapping decides the
 * fallbacks.
 */
fun ShortformDto.toContentDto() =
    ContentEntity(
        atomId = atomId,
        type = type,
        title = title,
        slug = slug,
        classification = classification,
        genreList = genreList?.map { it.toTagDto() },
        sectionNavigation = sectionNavigation,
        images = images.map { it.toImageEntity() },
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        programmeUuid = programmeUuid,
        channel = channel?.toChannelEntity(),
        duration = duration?.toDurationEntity(),
        formats = formats?.toDtoAssetPair(),
        seriesUuid = seriesUuid,
        ageRating = ageRating,
        sponsors = sponsors,
        contentSegments = contentSegments?.map { it.toSegmentEntity() },
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        markers = markers?.map { it.toMarkerEntity() },
        analytics = analytics?.toAnalyticsEntity(),
        hasContentPermissions = hasContentPermissions,
        providerVariantId = providerVariantId,
        assetCampaign = assetCampaign?.toAssetCampaignEntity()
    )
