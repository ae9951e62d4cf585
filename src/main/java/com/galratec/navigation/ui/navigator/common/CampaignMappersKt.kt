/*
 * Maps asset campaigns and sponsors into the domain Campaign, turning missing strings into empty
 * ones and always setting shouldShowCampaign to true.
 */
@file:Instrumented

package com.galratec.navigation.ui.navigator.common

import app.catalog.model.AssetCampaign
import app.catalog.model.CatalogueItemType
import app.catalog.model.Image.ImageType
import app.catalog.model.Sponsor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.node.entity.Campaign

/**
 * The type is always the sponsor catalogue type, the background stays null rather than empty, and
 * the logo image supplies imageUrl.
 */
fun AssetCampaign.toCampaign(): Campaign {
    return Campaign(
        id = id,
        type = CatalogueItemType.Sponsor.value,
        backgroundImageUrl = null,
        campaignTrackingId = campaignTrackingId.orEmpty(),
        imageUrl = images[ImageType.Logo]?.url.orEmpty(),
        name = name.orEmpty(),
        pixelFreeWheelUrl = pixelFreeWheelUrl.orEmpty(),
        pixelThirdpartyUrl = pixelThirdPartyUrl.orEmpty(),
        title = title.orEmpty(),
        shouldShowCampaign = true,
    )
}

/**
 * Unlike the asset campaign mapping, a sponsor keeps its own type, takes its background image and
 * uses the curated image, not the logo, for imageUrl.
 */
fun Sponsor.toCampaign(): Campaign {
    return Campaign(
        id = id,
        type = type.value,
        backgroundImageUrl = images[ImageType.Background]?.url.orEmpty(),
        campaignTrackingId = campaignTrackingId.orEmpty(),
        imageUrl = images[ImageType.Curated]?.url.orEmpty(),
        name = name.orEmpty(),
        pixelFreeWheelUrl = pixelFreeWheelUrl.orEmpty(),
        pixelThirdpartyUrl = pixelThirdPartyUrl.orEmpty(),
        title = title.orEmpty(),
        shouldShowCampaign = true,
    )
}
