package com.sky.core.player.addon.common.ads

import com.sky.core.player.sdk.common.ovp.PlayoutResponse

/**
 * Class to hold the playout and AdBreakData
 */
data class AdBreakResponse(
    val playoutResponse: PlayoutResponse,
    val adBreakDataHolder: AdBreakDataHolder
)
