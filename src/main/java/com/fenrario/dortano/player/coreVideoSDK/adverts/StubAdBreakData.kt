/*
 * Builds a placeholder ad break from a parsed SCTE-35 ad cue, holding a single unwatched ad that
 * spans the whole cue.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.addon.common.ads.AdType
import com.sky.core.player.addon.common.scte35Parser.data.AdCue

object StubAdBreakData {

    /**
     * The cue id becomes both the break id and the ad id, and the cue duration is passed once for
     * the ad and twice for the break. The break is a main-player, in-stream, client-side inserted
     * Freewheel break at the cue's placement position.
     */
    internal fun createStubAdBreakData(adCue: AdCue): AdBreakData {
        return AdBreakData.Original(
            adCue.id.toString(),
            listOf(
                AdData(
                    null,
                    adCue.id.toString(),
                    null,
                    adCue.duration,
                    null,
                    status = AdStatus.Unwatched,
                    positionWithinAdBreak = null
                )
            ),
            adCue.duration,
            null,
            AdPlayerType.Main,
            AdStreamType.InStream,
            adCue.placementPosition,
            AdOrigin(
                AdType.CSAI,
                AdSource.Freewheel
            ),
            adCue.duration
        )
    }
}
