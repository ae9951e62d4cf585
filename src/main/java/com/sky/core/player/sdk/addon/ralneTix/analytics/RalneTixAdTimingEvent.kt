package com.sky.core.player.sdk.addon.ralneTix.analytics

import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak

/**
 * Ad break tracking event.
 *
 * @property adBreak Ad break info.
 * @property advert Ad info.
 */
internal data class RalneTixAdTimingEvent(
    val adBreak: VmapAdBreak,
    val advert: VastAdData,
)
