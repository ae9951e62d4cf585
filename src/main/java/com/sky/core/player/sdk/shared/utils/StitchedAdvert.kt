/*
 * Mutable record of the ad and ad break that a stitched position falls in, with the offset into
 * each.
 */
package com.sky.core.player.sdk.shared.utils

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

internal class StitchedAdvert {
    var offsetWithinAd: Long = 0L
    var offsetWithinAdBreak: Long = 0L
    lateinit var ad: AdData
    lateinit var adBreak: AdBreakData
}
