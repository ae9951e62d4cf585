/*
 * Maps sponsor DTOs to the catalog AssetSponsor and Sponsor models. Both models read images
 * through LabelMapper and copy the same name, title, pixel URL and tracking fields. Availability
 * types are reduced to a placement flag by toFlag.
 */
package app.mapper5

import app.catalog2.AssetSponsor
import app.catalog2.AssetSponsorPlacement
import app.catalog2.ContentType2
import app.catalog2.Sponsor
import dto.SponsorAttributesDto
import dto.SponsorDto

fun SponsorDto.toAssetSponsor(): AssetSponsor {
    // images becomes an empty list rather than null when the DTO has none, and placement stays
    // null when availabilityTypes is missing.
    return AssetSponsor(
        id = id,
        images = attributes.assetSponsorImages?.map { LabelMapper.map(it) } ?: emptyList(),
        name = attributes.name,
        pixelFreeWheelUrl = attributes.pixelFreeWheelUrl,
        pixelThirdpartyUrl = attributes.pixelThirdPartyUrl,
        title = attributes.title,
        placement = attributes.availabilityTypes?.let { it.toFlag() },
        campaignTrackingId = attributes.campaignTrackingId,
    )
}

fun SponsorAttributesDto.AvailabilityTypes.toFlag(): AssetSponsorPlacement {
    // spotlight is true whenever the DTO's spotlight value is present, whatever that value holds,
    // and false when it is null.
    return AssetSponsorPlacement(
        spotlight = spotlight != null
    )
}

/**
 * Unlike toAssetSponsor, missing images stay null here. createdDate is converted in the device's
 * default zone.
 */
fun SponsorDto.toSponsor(): Sponsor{
    return Sponsor(
        id = id,
        type = ContentType2.Sponsor,
        images = attributes.assetSponsorImages?.map { LabelMapper.map(it) },
        name = attributes.name,
        createdDate = attributes.createdDate?.let { it.toLocalDate2() },
        pixelFreeWheelUrl = attributes.pixelFreeWheelUrl,
        pixelThirdpartyUrl = attributes.pixelThirdPartyUrl,
        title = attributes.title,
        campaignTrackingId = attributes.campaignTrackingId
    )
}
