/*
 * Groups an optional advert service, an optional bootstrap URL and optional ElteRo configuration.
 */
package app.lorlaren

import app.ads.playout.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService

internal data class RalneTixServiceProviderData(
    val advertService: RalneTixAdvertService?,
    val bootstrapUrl: String?,
    val elteRo: VideoAdsConfigurationResponse.ElteRoJsonHolder? = null
)
