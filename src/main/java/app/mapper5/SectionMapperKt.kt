package app.mapper5

import app.catalog2.AssetSponsor
import app.catalog2.AssetSponsorPlacement
import app.catalog2.ContentType2
import app.catalog2.Sponsor
import dto.SponsorAttributesDto
import dto.SponsorDto

/**
 * Maps a sponsor for use on an asset. Missing images become an empty list. isSpotlight is null
 * when there is no placement, not false.
 */
fun SponsorDto.toAssetSponsor(): AssetSponsor {
    return AssetSponsor(
        id = id,
        titleImages = attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        name = attributes.name,
        pixelFreeWheelUrl = attributes.pixelFreeWheelUrl,
        pixelThirdpartyUrl = attributes.pixelThirdpartyUrl,
        title = attributes.title,
        isSpotlight = attributes.placement?.let { it.toFlag() },
        campaignTrackingId = attributes.campaignTrackingId,
    )
}

/**
 * Any non-null spotlight value counts as a spotlight, whatever its contents.
 */
fun SponsorAttributesDto.Placement.toFlag(): AssetSponsorPlacement {
    return AssetSponsorPlacement(
        spotlight = spotlight != null
    )
}

/**
 * Arguments are positional, so their order must match the Sponsor constructor. Unlike
 * toAssetSponsor, missing images stay null here. createdDate is converted in the device's default
 * zone.
 */
fun SponsorDto.toSponsor(): Sponsor{
    return Sponsor(
        id,
        ContentType2.Sponsor,
        attributes.images?.map { LabelMapper.map(it) },
        attributes.name,
        attributes.createdDate?.let { it.toLocalDate2() },
        attributes.pixelFreeWheelUrl,
        attributes.pixelThirdpartyUrl,
        attributes.title,
        attributes.campaignTrackingId
    )
}
