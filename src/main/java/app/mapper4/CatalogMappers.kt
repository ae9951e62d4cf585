/*
 * Maps sponsor data three ways: fetched rail and tile sponsor rows into the catalogue Sponsor
 * model, sponsor DTOs into rail or tile entity inputs with their images, and asset sponsor DTOs
 * into a campaign entity. On the read side each Sponsor's images are keyed by image type, so
 * images sharing a type collapse to the last one. On the write side each image is stamped with the
 * owning tile or rail id, and tile images also get their list position.
 */
package app.mapper4

import app.catalog.model.CatalogueItemType
import app.catalog.model.Image
import app.catalog.model.Sponsor
import app.entity.input.RailSponsorEntityInput
import app.entity.input.TileSponsorEntityInput
import app.fetchable.RailSponsorFetchableEntity
import app.fetchable.TileSponsorsFetchableEntity
import browse.db.entity.AssetJsonCampaignEntity
import browse.db.entity.RailSponsorEntity
import browse.db.entity.TileSponsorEntity
import browse.dto.AssetSponsorDto
import browse.dto.SponsorDto
import java.time.Instant

internal fun RailSponsorFetchableEntity.toCatalogEntry(
): Sponsor {
    val images =images.map { it.toSponsorContentRef() }
    // createdDate is held as epoch milliseconds, and a null stays null rather than taking a
    // default.
    return Sponsor(
        id = sponsor.id,
        type = CatalogueItemType.fromValue(sponsor.type),
        name = sponsor.name,
        title = sponsor.title,
        images = images.associateBy { it.type },
        campaignTrackingId = sponsor.campaignTrackingId,
        createdDate = sponsor.createdDate?.let(Instant::ofEpochMilli),
        pixelFreeWheelUrl = sponsor.pixelFreeWheelUrl,
        pixelThirdPartyUrl = sponsor.pixelThirdPartyUrl
    );
}

internal fun TileSponsorsFetchableEntity.toCatalogEntryFromDetail(
): Sponsor {
    // Tile sponsor images are built inline: a null url becomes an empty string and the four
    // trailing Image fields are left null.
    val images = images.map { Image(Image.ImageType.fromValue(it.type), it.url ?: "", null, null, null, null) }
    // Unlike the rail variant, a null sponsor type reaches fromValue as an empty string.
    return Sponsor(
        id = sponsor.id,
        type = CatalogueItemType.fromValue(sponsor.type.orEmpty()),
        name = sponsor.name,
        title = sponsor.title,
        images = images.associateBy { it.type },
        campaignTrackingId = sponsor.campaignTrackingId,
        createdDate = sponsor.createdDate?.let(Instant::ofEpochMilli),
        pixelFreeWheelUrl = sponsor.pixelFreeWheelUrl,
        pixelThirdPartyUrl = sponsor.pixelThirdPartyUrl
    );
}

internal fun SponsorDto.toShowEntity(
    tileId: String
): TileSponsorEntityInput {
    // Each image gets its zero-based position in the DTO list, so the third image gets index 2,
    // together with tileId and the sponsor id.
    return TileSponsorEntityInput(
        sponsor = TileSponsorEntity(
            tileId,
            id,
            type,
            name,
            title,
            campaignTrackingId,
            createdDate,
            pixelFreeWheelUrl,
            pixelThirdpartyUrl
        ),
        images = images.mapIndexed { index, image ->
            image.toSponsorTileEntity(tileId, id, index);
        }
    );
}

internal fun SponsorDto.toEntity(
    railId: String,
    pageId: String?,
    createdAt: Instant?
): RailSponsorEntityInput {
    // On the sponsor row a null pageId is stored as an empty string and a null createdAt as
    // Instant.EPOCH. The images receive the raw, possibly null pageId and createdAt instead.
    return RailSponsorEntityInput(
        sponsor = RailSponsorEntity(
            railId,
            pageId ?: "",
            id,
            type,
            name,
            title,
            campaignTrackingId,
            createdDate,
            pixelFreeWheelUrl,
            pixelThirdpartyUrl,
            createdAt ?: Instant.EPOCH
        ),
        images = images.map { it.toSponsorEntity(
            id,
            railId,
            pageId,
            createdAt
        ); }
    );
}

/**
 * The DTO's placement is mapped into the entity's placement field; a null image list stays null.
 */
internal fun AssetSponsorDto.toContentRecord(
): AssetJsonCampaignEntity {
    return AssetJsonCampaignEntity(
        id = id,
        images = images?.map { it.toRailRecord() },
        campaignTrackingId = campaignTrackingId,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        title = title,
        placement = placement?.toPageFlags()
    );
}
