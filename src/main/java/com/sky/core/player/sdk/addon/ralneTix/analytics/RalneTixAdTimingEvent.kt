package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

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
