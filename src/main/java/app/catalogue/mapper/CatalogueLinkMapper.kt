/*
 * Maps catalogue link rails both ways: from a fetched CatalogueLinkDto into a RailEntityInput for
 * storage, and from a stored RailFetchableEntity back into a CatalogueLinkRail model. The write
 * path builds one RailEntity row plus child rows for images, asset campaign images, content
 * segments and campaigns. Each child row is tied to the rail by the id and pageId passed in and
 * stamped with loadedAt. The read path takes the stored rail and its loaded child rows, turns raw
 * strings back into typed ids and enums, and regroups images by type. Child positions come from
 * list indexes, so the DTO's order is kept as a stored number.
 */
package app.catalogue.mapper

import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CatalogueSource
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.entity.input.RailEntityInput
import app.fetchable.RailFetchableEntity
import app.mapper4.toLxItem
import app.mapper4.toEntity
import app.mapper4.toGridModel
import app.mapper4.toImageEntity
import app.mapper4.toImageModel
import app.mapper4.toPageEntity
import app.mapper4.toRailAssetCampaignImageEntity
import app.mapper4.toRailContentRef
import app.mapper4.toRailEntity
import app.mapper4.toRailContentSegmentsEntity
import app.mapper4.toSessionInfo
import app.mapper4.toVideoRecord
import browse.db.entity.RailEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.dto.ActionsDto
import browse.dto.CatalogueLinkDto
import browse.dto.ImageSource
import browse.dto.PlaybackSourceRecord
import java.time.Instant

/**
 * Builds the storage input from this DTO plus the ids and side data the caller supplies. A null
 * pageId becomes an empty string on the rail row but reaches the child mappers as null. Likewise,
 * a null loadedAt gives the rail a startsAt of Instant.EPOCH, while the children receive null.
 * Each child list takes its position from its index, so a DTO with three images yields positions
 * 0, 1 and 2 under railId = id. When assetCampaign, contentSegments or campaigns is null, that
 * child list is null rather than empty. refreshPolicyEvents is passed through as given.
 */
fun CatalogueLinkDto.toCatalogueLinkEntity(
    id: String,
    pageId: String?,
    actions: ActionsDto?,
    playbackSourceRecord: PlaybackSourceRecord?,
    refreshPolicyEvents: List<RailRefreshPolicyEventEntity>,
    imageSource: ImageSource?,
    loadedAt: Instant?,
): RailEntityInput {
    // Fields a link rail never supplies are written as null: description, shortDescription, itemsCount, scheduleInfo
    // and imageTemplate. Privacy restrictions are null and tiles are empty, because a link rail
    // has no tiles of its own.
    return RailEntityInput(
        rail = RailEntity(
            id = id,
            pageId = pageId.orEmpty(),
            uri = uri,
            type = type,
            title = title,
            slug = slug,
            renderHint = imageSource?.toVideoRecord(),
            description = null,
            actions = actions?.toLxItem(),
            externalUrl = externalUrl,
            refreshPolicy = playbackSourceRecord?.toSessionInfo(),
            itemsCount = null,
            orientation = orientation,
            tagline = tagline,
            shortDescription = null,
            scheduleInfo = null,
            atomId = atomId,
            imageTemplate = null,
            startsAt = loadedAt ?: Instant.EPOCH,
            assetCampaign = assetCampaign?.toPageEntity(),
            catalogueType = catalogueType,
            colorDominant = colorDominant,
            colorSecondary = colorSecondary,
            colorUnFocus = colorUnfocus,
            linkInfo = linkInfo?.toImageEntity(),
            linkId = linkId,
            linkIdRank = linkIdRank,
            sectionNavigation = sectionNavigation,
            tileImageUrl = tileImageUrl,
            maxItems = maxItems,
        ),
        refreshPolicyEvents = refreshPolicyEvents,
        images = images.mapIndexed { position, image ->
            image.toRailEntity(
                railId = id,
                position = position,
                pageId = pageId,
                fetchedAt = loadedAt,
            )
        },
        assetCampaignImages = assetCampaign?.images?.mapIndexed { position, image ->
            image.toRailAssetCampaignImageEntity(
                railId = id,
                index = position,
                pageId = pageId,
                railStartsAt = loadedAt,
            )
        },
        contentSegments = contentSegments?.mapIndexed { position, contentSegment ->
            contentSegment.toRailContentSegmentsEntity(
                railId = id,
                position = position,
                pageIdentifier = pageId,
                pageStartingAt = loadedAt,
            )
        },
        privacyRestrictions = null,
        tiles = emptyList(),
        campaigns = campaigns?.map { it.toEntity(id, pageId, loadedAt) },
    )
}

/**
 * Reads the stored link rail back into the model. Images become content refs keyed by their type
 * with associateBy, so when two images share a type only the later one in the list is kept. The
 * type is always parsed by CatalogueItemType.fromValue. catalogueType and linkId are parsed only
 * when present and stay null otherwise. For rows written by toCatalogueLinkEntity,
 * shortDescription comes back null, since that function stores null.
 */
fun RailFetchableEntity.toPageModel(): CatalogueLinkRail {
    return CatalogueLinkRail(
        id = RailDefinition.ContentId.of(rail.id),
        atomId = RailDefinition.AtomId(rail.atomId),
        metadata = toGridModel(),
        type = CatalogueItemType.fromValue(rail.type),
        title = rail.title,
        slug = rail.slug,
        images = images.map { it.toRailContentRef() }.associateBy { it.type },
        contentSegments = contentSegments.map { it.value },
        maxItems = rail.maxItems,
        orientation = rail.orientation,
        showAds = isShowAdsEnabled,
        catalogueType = rail.catalogueType?.let { CatalogueSource.fromValue(it) },
        colorDominant = rail.colorDominant,
        colorSecondary = rail.colorSecondary,
        colorUnfocus = rail.colorUnFocus,
        linkId = rail.linkId?.let { LinkType.fromLinkId(it) },
        linkInfo = rail.linkInfo?.toImageModel(),
        linkIdRank = rail.linkIdRank,
        sectionNavigation = rail.sectionNavigation,
        uri = rail.uri,
        externalUrl = rail.externalUrl,
        tagline = rail.tagline,
        tileImageUrl = rail.tileImageUrl,
        shortDescription = rail.shortDescription,
    )
}
