package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import R1.HelioAdBreak

import R4.p_2
import R4.q_2

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.scte35.ScteSignal

/**
 * Interface definition for a class that can map [AdBreakData]s to [HelioAdBreak]s.
 */
internal sealed interface AdBreakMapper {

    /**
     * Called when there was an error preparing [HelioAdBreak]s based on [AdBreakData]s.
     */
    var onHelioAdBreakCreationError: p_2

    /**
     * Called when there was an error creating [HelioAd]s for [HelioAdBreak]s.
     */
    var onHelioAdCreationError: q_2?

    /**
     * Maps a collection of [AdBreakData] to a collection of [HelioAdBreak]s.
     *
     * @param adBreaks The list of [AdBreakData] to be mapped.
     * @param scteSignal An optional [ScteSignal] for SCTE-35 data extraction.
     *
     * @return A list of [HelioAdBreak]s, each paired with the [AdBreakData] it was created from.
     */
    fun mapAdBreaksToHelioAdBreaks(
        adBreaks: List<AdBreakData>,
        scteSignal: ScteSignal? = null,
    ): List<Pair<HelioAdBreak, AdBreakData>>
}
