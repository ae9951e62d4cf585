@file:Instrumented

package com.galratec.navigation.ui.navigator.common

import catalogmodel.AssetCampaign
import app.catalog.model.CatalogueItemType
import app.catalog.model.Image.ImageType
import app.catalog.model.Sponsor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.node.entity.Campaign

/**
 * Asset campaigns carry no background, so pdpBackground stays null, and the sponsor id is always
 * the Sponsor catalogue type.
 */
fun AssetCampaign.toCampaign(): Campaign {
    return Campaign(
        id = id,
        sponsorId = CatalogueItemType.Sponsor.value,
        pdpBackground = null,
        trackingId = campaignTrackingId.orEmpty(),
        tvLogo = images[ImageType.Logo]?.url.orEmpty(),
        logo = name.orEmpty(),
        pixelFreeWheelUrl = pixelFreeWheelUrl.orEmpty(),
        thirdPartyUrl = pixelThirdPartyUrl.orEmpty(),
        subtext = title.orEmpty(),
        hasCampaign = true,
    )
}

/**
 * Unlike the asset mapping, missing images become empty strings, and the TV logo comes from the
 * Curated image rather than Logo.
 */
fun Sponsor.toCampaign(): Campaign {
    return Campaign(
        id = id,
        sponsorId = type.value,
        pdpBackground = images[ImageType.Background]?.url.orEmpty(),
        trackingId = campaignTrackingId.orEmpty(),
        tvLogo = images[ImageType.Curated]?.url.orEmpty(),
        logo = name.orEmpty(),
        pixelFreeWheelUrl = pixelFreeWheelUrl.orEmpty(),
        thirdPartyUrl = pixelThirdPartyUrl.orEmpty(),
        subtext = title.orEmpty(),
        hasCampaign = true,
    )
}
