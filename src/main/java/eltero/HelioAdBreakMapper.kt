/*
 * Converts source ad breaks into Helio ad breaks, each paired with its source break.
 */
package eltero

import ads.model3.AdBreak
import com.comcast.helio.ads.HelioAdBreak
import com.sky.core.player.sdk.scte35.ScteSignal

interface HelioAdBreakMapper {
    fun mapAdBreaksToHelioAdBreaks(
        adBreaks: List<AdBreak>,
        signal: ScteSignal? = null,
    ): List<Pair<HelioAdBreak, AdBreak>>
}
