/*
 * Bundles a nullable advert service, a nullable bootstrap URL and an elteRo holder, which is null
 * when the caller leaves it out.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService

internal data class RalneTixServiceProviderData(
    val advertService: RalneTixAdvertService?,
    val bootstrapUrl: String?,
    val elteRo: VideoAdsConfigurationResponse.ElteRoJsonHolder? = null
)
