/*
 * Maps campaign and image data between three shapes: stored campaign rows plus their image rows
 * become domain AssetCampaign objects, and incoming sponsor and image DTOs become the row entities
 * that get stored. Each image entity records where its image belongs (tile, rail, page or tile
 * sponsor) and the caller's index, so reading a campaign back needs the image list for the
 * matching context. The three entity-to-model functions and the JSON-entity function fill the same
 * campaign fields, and each turns a missing placement into two false flags.
 */
package app.mapper4

import app.catalog.model.AssetCampaign
import app.catalog.model.Image
import browse.db.entity.AssetCampaignEntity
import browse.db.entity.AssetJsonCampaignEntity
import browse.db.entity.BrowsePageAssetCampaignImage
import browse.db.entity.CampaignPlacement
import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.TileAssetCampaignImageEntity
import browse.db.entity.TileSponsorImageEntity
import browse.dto.AssetSponsorDto
import java.time.Instant

// ------------------------------------------------------------------------
// 1. Domain Models
// ------------------------------------------------------------------------

// CASE 1: Rail Context (requires RailAssetCampaignImageEntity)
fun AssetCampaignEntity.toPageModelFromRailImages(images: List<RailAssetCampaignImageEntity>): AssetCampaign {
    // Images are keyed by their mapped type, and associateBy keeps the last image for a key, so
    // with two images of one type only the later one survives. A null url becomes an empty string.
    return AssetCampaign(
        id = id,
        images = images.map { Image(Image.ImageType.fromValue(it.type), it.url ?: "", null, null, null, listOf(it.type)) }.associateBy { it.type },
        campaignTrackingId = campaignTrackingId,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        title = title,
        placement = AssetCampaign.Placement(
            spotlight = placement?.spotlight ?: false,
            showcase = placement?.showcase ?: false
        )
    )
}

// CASE 2: Tile Context (requires TileAssetCampaignImageEntity)
fun AssetCampaignEntity.toPageModelFromTileImages(images: List<TileAssetCampaignImageEntity>): AssetCampaign {
    // The body matches the rail version; only the image entity type differs. A null placement
    // gives Placement(spotlight = false, showcase = false), and a placement with spotlight true
    // but a null showcase gives (true, false).
    return AssetCampaign(
        id = id,
        images = images.map { Image(Image.ImageType.fromValue(it.type), it.url ?: "", null, null, null, listOf(it.type)) }.associateBy { it.type },
        campaignTrackingId = campaignTrackingId,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        title = title,
        placement = AssetCampaign.Placement(
            spotlight = placement?.spotlight ?: false,
            showcase = placement?.showcase ?: false
        )
    )
}

// CASE 3: Page Context (requires BrowsePageAssetCampaignImage)
fun AssetCampaignEntity.toPageModelFromPageImages(images: List<BrowsePageAssetCampaignImage>): AssetCampaign {
    // Page images go through the same mapping, so the same rules hold: the last duplicate type
    // wins and a null url becomes an empty string.
    return AssetCampaign(
        id = id,
        images = images.map { Image(Image.ImageType.fromValue(it.type), it.url ?: "", null, null, null, listOf(it.type)) }.associateBy { it.type },
        campaignTrackingId = campaignTrackingId,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        title = title,
        placement = AssetCampaign.Placement(
            spotlight = placement?.spotlight ?: false,
            showcase = placement?.showcase ?: false
        )
    )
}

// ------------------------------------------------------------------------
// 2. DTO -> DB Mappers
// ------------------------------------------------------------------------

fun AssetSponsorDto.toPageEntity(): AssetCampaignEntity {
    // Placement stays null when the DTO has none, so defaulting the flags to false happens only on
    // the way back to the domain model.
    return AssetCampaignEntity(
        id = id,
        campaignTrackingId = campaignTrackingId,
        title = title,
        createdDate = createdDate,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        type = type,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        placement = placement?.toPageFlags()
    )
}

// Handles the nested placement object
fun AssetSponsorDto.PlacementDto.toPageFlags(): CampaignPlacement {
    // The two flags are copied as they are, with no defaulting here.
    return CampaignPlacement(
        spotlight = this.spotlight,
        showcase = this.showcase
    )
}

// CASE 1: Tile Image
fun browse.dto.ImageDto.toTileImageEntity(tileId: String, index: Int): TileAssetCampaignImageEntity {
    // The stored index is the caller's index, so the order the images are stored in depends on the index
    // passed in, not on anything taken from the DTO.
    return TileAssetCampaignImageEntity(
        tileId = tileId,
        index = index,
        type = this.type,
        url = this.url,
        area = this.area
    )
}

// CASE 2: Rail Image
fun browse.dto.ImageDto.toRailAssetCampaignImageEntity(
    railId: String,
    index: Int,
    pageId: String?,
    railStartsAt: Instant?
): RailAssetCampaignImageEntity {
    // A null pageId is stored as an empty string and a null railStartsAt as Instant.EPOCH. Rows
    // built without a page or start time therefore share those values instead of holding nulls.
    return RailAssetCampaignImageEntity(
        pageId = pageId ?: "",
        railId = railId,
        index = index,
        type = this.type,
        url = this.url,
        area = this.area,
        railStartsAt = railStartsAt ?: java.time.Instant.EPOCH
    )
}

// CASE 3: Page Image
fun browse.dto.ImageDto.toPageImageEntity(pageId: String, index: Int): BrowsePageAssetCampaignImage {
    // The caller's index is stored in the imageIndex column, not in a column named index as on the
    // tile and rail entities.
    return BrowsePageAssetCampaignImage(
        pageId = pageId,
        imageIndex = index,
        type = this.type,
        url = this.url,
        area = this.area
    )
}

// CASE 4: Tile Sponsor Image
fun browse.dto.ImageDto.toSponsorTileEntity(
    tileId: String,
    sponsorId: String,
    index: Int
): TileSponsorImageEntity {
    // This mirrors the tile image mapping, with the sponsor id kept alongside the tile id and the
    // caller's index stored as index.
    return TileSponsorImageEntity(
        tileId = tileId,
        index = index,
        sponsorId = sponsorId,
        type = this.type,
        url = this.url,
        area = this.area
    )
}

// ------------------------------------------------------------------------
// 3. AssetJsonCampaignEntity -> Domain Model
// ------------------------------------------------------------------------

fun AssetJsonCampaignEntity.toPageModelFromRails(): AssetCampaign {
    // A null image list gives an empty list, so the campaign ends up with an empty image map
    // rather than failing.
    val domainImages = images?.map { it.toContentRef() } ?: emptyList()
    // As in the other builders, duplicate image types keep the last image, and a missing placement
    // becomes two false flags.
    return AssetCampaign(
        id = id,
        images = domainImages.associateBy { it.type },
        campaignTrackingId = campaignTrackingId,
        name = name,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        title = title,
        placement = AssetCampaign.Placement(
            spotlight = placement?.spotlight ?: false,
            showcase = placement?.showcase ?: false
        )
    )
}
