/*
 * Immutable request options whose defaults mean zero PIN attempts, no journey context and no
 * penalized CDN name.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.PlaybackTrigger

data class OVPRequestParams(
    val pinAttempts: Int = 0,
    val journeyContext: PlaybackTrigger? = null,
    val penalizedCdnName: String? = null
)
