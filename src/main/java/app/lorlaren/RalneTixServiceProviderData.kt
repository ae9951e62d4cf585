package app.lorlaren

import app.ads.playout.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.ralneTix.AdBreakListener

/**
 * Both the listener and bootstrap URL may be absent; live preroll defaults to none.
 */
data class RalneTixServiceProviderData(
    val advertService: AdBreakListener?,
    val bootstrapUrl: String?,
    val elteRo: VideoAdsConfigurationResponse.ElteRoJsonHolder? = null
)
