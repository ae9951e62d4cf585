/*
 * Builds a placeholder ad break from one AdCue. The break holds exactly one AdData, which uses the
 * cue id as its identifier and as the break's refId. The cue duration becomes both the ad's
 * duration and the break's totalDuration.
 */
package com.sky.core.player.sdk.ads

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.addon.common.ads.AdType
import com.sky.core.player.addon.common.scte35Parser.data.AdCue

/**
 * Stub logic for converting an [AdCue] into [AdBreakData].
 */
object StubAdBreakData {
    /**
     * Takes only id, duration and placementPosition from the cue; every URL field is null and the
     * ad starts as Unwatched.
     */
    internal fun createStubAdBreakData(adCue: AdCue): AdBreakData {
        // The single ad's duration equals totalDuration, so isFull() is true for this break.
        // filterNonEmpty therefore keeps it whenever the cue duration is positive.
        return AdBreakData.Original(
            refId = adCue.id.toString(),
            ads = listOf(
                AdData(
                    identifier = adCue.id.toString(),
                    playbackUrl = null,
                    duration = adCue.duration,
                    status = AdStatus.Unwatched,
                    impressionUrls = null,
                    linearSegmentUrls = null,
                    nonLinearSegmentUrls = null,
                    companionSegmentUrls = null,
                    iconSegmentUrls = null,
                    onExecuteSegmentUrls = null,
                    mediaVerifierDataSegment = null,
                )
            ),
            totalDuration = adCue.duration,
            originalId = null,
            streamType = AdStreamType.InStream,
            playerType = AdPlayerType.Main,
            origin = AdOrigin(
                type = AdType.CSAI,
                source = AdSource.Freewheel,
            ),
            positionWithinStream = adCue.placementPosition,
            timeWithinStream = adCue.duration,
        )
    }
}
