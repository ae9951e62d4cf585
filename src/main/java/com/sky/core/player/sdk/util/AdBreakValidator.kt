package com.sky.core.player.sdk.util

import ads.model3.AdBreak
import ads.model3.AdPositionType
import ads.model3.AdSource
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Validates ad break lists against the playback type.
 */
object AdBreakValidator {

    /**
     * Checks if the provided list of ad breaks consists only of VAM pre-rolls
     * and if the asset type is VOD.
     *
     * @param adBreaks The list of ad breaks to be validated.
     * @param assetType The type of the asset being played back.
     * @return true if the asset type is VOD and all ad breaks are VAM pre-rolls, false otherwise.
     */
    fun hasOnlyVamPreRolls(adBreaks: List<AdBreak>, assetType: PlaybackType?) =
        PlaybackType.isVOD(assetType) &&
            adBreaks.isNotEmpty() &&
            !adBreaks.any {
                // A break with no position counts as not a pre-roll, which makes the whole result
                // false.
                it.positionWithinStream?.type != AdPositionType.PreRoll ||
                    it.eventSource.source != AdSource.VAM
            }
}
