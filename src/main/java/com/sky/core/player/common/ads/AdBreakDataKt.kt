@file:JvmName("AdBreakDataKt")

package com.sky.core.player.common.ads

/**
 * An extension property to check if the given [AdBreakData] is a pre-roll ad break from VAM source.
 *
 * @return A Boolean, `true` if the ad break is a pre-roll from VAM, `false` otherwise.
 */
internal val AdBreakData.isVamPreRoll
    get() =
        eventSource.source == AdSource.VAM &&
            positionWithinStream?.type == AdPositionType.PreRoll
