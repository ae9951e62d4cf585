package com.sky.core.player.addon.common.metadata

import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.internal.util.getTimeInMillis

/**
 * @param breakId The id of the AdBreak.
 * @param breakType The type of the AdBreak.
 * @param timeOffset Position time offset
 * @param allowMultipleAds Indicates whether multiple ads are allowed in the break
 * @param followRedirects Indicates whether VAST redirects should be followed
 * @param sourceId The source id of the break.
 * @param ads List of [VastRawAd] object available in the break
 * @param adUri URI of the ad break.
 */
data class VmapRawAdBreak(
    var breakId: String? = null,
    var breakType: String? = null,
    var timeOffset: String = "",
    var allowMultipleAds: Boolean = true,
    var followRedirects: Boolean? = null,
    var sourceId: String? = null,
    val ads: MutableList<VastRawAd> = mutableListOf(),
    var adUri: String? = null,
    var trackingList: MutableList<Tracking> = mutableListOf()
) {
    companion object {
        const val PRE_ROLL = "start"
        const val POST_ROLL = "end"
        /**
         * Long.MAX_VALUE keeps a post-roll break sorted after every real offset, since no content
         * position can exceed it.
         */
        const val POST_ROLL_PLACEHOLDER = Long.MAX_VALUE
    }

    /**
     * Maps "start" to 0 and "end" to the placeholder; any other offset string goes through
     * getTimeInMillis, so a blank timeOffset is parsed like any other value.
     */
    val timeOffsetPosition: Long
        get() = when (timeOffset) {
            PRE_ROLL -> 0L
            POST_ROLL -> POST_ROLL_PLACEHOLDER
            else -> getTimeInMillis(timeOffset)
        }

    /**
     * Any offset other than "start" or "end", including an empty one, counts as a mid-roll.
     */
    val adPosition: AdPositionType
        get() = when (timeOffset) {
            PRE_ROLL -> AdPositionType.PreRoll
            POST_ROLL -> AdPositionType.PostRoll
            else -> AdPositionType.MidRoll
        }
}
