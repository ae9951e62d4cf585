/*
 * Reports whether loaded content qualifies for live preroll handling: its type must map to a live
 * playback type, and its custom elteRo ad breaks must hold ads and all sit at the preroll
 * position.
 */
package com.fenrario.dortano.player.coreVideoSDK.eltero

import com.fenrario.dortano.player.coreVideoSDK.FormatTypeUtil
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdBreakDataCustom
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.sdk.common.ovp.PlaybackType

fun CTVNativeLoadData.containsElteRo(): Boolean {
    return PlaybackType.isLive(FormatTypeUtil.getPlaybackType(this.type)) &&
            getAllAdBreaksArePreroll(this.custom.elteRo)
}

private fun getAllAdBreaksArePreroll(adBreaks: List<AdBreakDataCustom>?): Boolean {
    // A null list, an empty list, or breaks that all have empty ads fall through to false.
    adBreaks?.size?.takeIf { it > 0 }?.let {
        adBreaks.any { it.ads.isNotEmpty() }
            .takeIf { it }?.let {
                // A break whose positionWithinStream is null counts as not preroll, so it makes
                // the whole result false.
                return adBreaks.all { it.positionWithinStream?.type == AdPositionType.PreRoll }
            }
    }
    return false
}
