/*
 * Holds the two error callbacks a CSAI ad break mapper calls: one when a whole break fails, one
 * when a single ad fails.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

data class CSAIAdBreakMapperArgs(
    val onHelioAdBreakCreationError: (adBreakData: AdBreakData, throwable: Exception) -> Unit,
    val onHelioAdCreationError: (adBreakData: AdBreakData, adData: AdData, throwable: Exception) -> Unit,
)
