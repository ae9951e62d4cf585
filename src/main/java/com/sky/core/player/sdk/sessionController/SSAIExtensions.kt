/*
 * Works out server-side ad insertion values for a session: makeSessionOptions passes the bookmark
 * and requested start to checkForPreRollAd, which picks a pre-roll break start or maps content
 * time to stitched time. getSSAIdBreaks gives breaks only when client-side ads are off.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.shared.StitchedUtils

/**
 * When the position is zero but no break is typed PreRoll, or its startTime is null, zero still
 * goes through the stitched conversion.
 */
fun checkForPreRollAd(
    bookMarkPosition: Long?,
    sessionOptionPosition: Long?,
    adBreakData: List<AdBreakData>,
): Long {
    val position = sessionOptionPosition ?: bookMarkPosition ?: 0L //We prefer the startPosition over bookmark
    // Only a start at zero jumps to the pre-roll ad break
    return position.takeIf { it == 0L }
        ?.let { adBreakData.firstOrNull { adBreak -> adBreak.positionWithinStream?.type == AdPositionType.PreRoll }?.startTime }
        ?: StitchedUtils.convertMainContentToStitchedPositionInMillis(adBreakData, position)
}

fun getSSAIdBreaks(
    isCSAIEnabled: Boolean,
    adBreakData: List<AdBreakData>,
    filter: Boolean = true
): List<AdBreakData> {
    return when {
        // Client-side ads take priority, so the filter flag is ignored here.
        isCSAIEnabled -> emptyList()
        !filter -> adBreakData
        else -> {
            // Breaks with no ads are dropped, so three breaks with one empty yield two.
            adBreakData.filter {
                it.ads.isNotEmpty()
            }
        }
    }
}

/**
 * Only startPositionInMilliseconds is replaced, and the other options are copied unchanged.
 */
fun makeSessionOptions(
    playoutResponse: PlayoutResponse,
    sessionOptions: SessionOptions,
    adBreakData: List<AdBreakData>,
): SessionOptions =
    sessionOptions.copy(
        startPositionInMilliseconds = checkForPreRollAd(
            bookMarkPosition = playoutResponse.bookmark?.positionMS,
            sessionOptionPosition = sessionOptions.startPositionInMilliseconds,
            adBreakData = adBreakData
        )
    )
