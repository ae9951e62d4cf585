/*
 * Data class that pairs an ad and its break with their positions in milliseconds, and gets
 * equality and copy from being a data class.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

data class ElteRoAdPosition(
    val adPositionMillis: Long,
    val adBreakPositionMillis: Long,
    val ad: AdData,
    val adBreak: AdBreakData,
)
