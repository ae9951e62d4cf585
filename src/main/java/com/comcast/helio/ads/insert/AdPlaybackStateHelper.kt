package com.comcast.helio.ads.insert

import androidx.media3.common.C
import androidx.media3.common.util.Util

/**
 * Maps positions between the stitched timeline (content with every ad break's ads in it) and the
 * content timeline the ads media source plays, using the ad groups of an [AdPlaybackStateHolder].
 */
class AdPlaybackStateHelper {

    /**
     * The stitched position (ms) of what the player plays: during an ad, the ad group's start plus
     * the ads before it (earlier groups and earlier ads of this group) plus the position in the ad;
     * during content, the position plus the ads of the groups before it. Without a holder the
     * player's own position is returned.
     */
    fun getPlaybackPositionMs(
        holder: AdPlaybackStateHolder?,
        isPlayingAd: Boolean,
        positionMs: Long,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        contentPositionMs: Long,
    ): Long {
        if (holder == null) return if (isPlayingAd) contentPositionMs else positionMs
        return if (isPlayingAd && adGroupIndex != C.INDEX_UNSET) {
            val groupTimeUs = holder.getAdGroupTimesUs()[adGroupIndex]
            Util.usToMs(
                groupTimeUs + holder.getAdDurationBeforePositionUs(groupTimeUs) +
                    holder.getAdDurationBefore(adGroupIndex, adIndexInAdGroup)
            ) + positionMs
        } else {
            val positionUs = Util.msToUs(positionMs)
            Util.usToMs(positionUs + holder.getAdDurationBeforePositionUs(positionUs))
        }
    }

    /** The duration (us) of every ad of every group. */
    fun getTotalAdDurationUs(holder: AdPlaybackStateHolder): Long = holder.getTotalAdDurationUs()

    /**
     * Splits a stitched position (us) into the content position to seek to and, when it falls
     * inside an ad group, that group's index and the offset into the group; otherwise the index is
     * [C.INDEX_UNSET] and the offset 0. Without a holder the position is content already.
     */
    fun adjustSeekParameters(stitchedPositionUs: Long, holder: AdPlaybackStateHolder?): AdjustedSeekParameters {
        if (holder == null) return AdjustedSeekParameters(stitchedPositionUs, 0L, C.INDEX_UNSET)
        var adOffsetUs = 0L
        holder.getAdGroupTimesUs().forEachIndexed { index, groupTimeUs ->
            val stitchedStartUs = groupTimeUs + adOffsetUs
            if (stitchedPositionUs < stitchedStartUs) {
                return AdjustedSeekParameters(stitchedPositionUs - adOffsetUs, 0L, C.INDEX_UNSET)
            }
            val groupDurationUs = holder.getAdDurationsUs(index).sumLongs()
            if (stitchedPositionUs < stitchedStartUs + groupDurationUs) {
                return AdjustedSeekParameters(groupTimeUs, stitchedPositionUs - stitchedStartUs, index)
            }
            adOffsetUs += groupDurationUs
        }
        return AdjustedSeekParameters(stitchedPositionUs - adOffsetUs, 0L, C.INDEX_UNSET)
    }
}
