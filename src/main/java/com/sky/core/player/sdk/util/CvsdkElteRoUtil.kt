/*
 * Decides whether a playback counts as ElteRo. The asset type must be live, and there must be at
 * least one ad break, each of them a pre-roll from VAM.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.sdk.common.ovp.PlaybackType

object CvsdkElteRoUtil {

    fun isElteRo(adBreaks: List<AdBreakData>, assetType: PlaybackType?): Boolean {
        // isNotEmpty is needed because all() is true on an empty list. A break whose position is
        // null fails the check.
        return PlaybackType.isLive(assetType) &&
                adBreaks.isNotEmpty() &&
                adBreaks.all { adBreak ->
                    adBreak.positionWithinStream?.type == AdPositionType.PreRoll &&
                            adBreak.eventSource.source == AdSource.VAM
                }
    }
}
