/*
 * Orders ad breaks by ascending startPosition, so sorting them by this comparator puts the
 * earliest break first.
 */
package com.sky.core.player.sdk.shared.utils

import com.sky.core.player.common.ads.AdBreakData

internal class ContentTimeComparator : Comparator<AdBreakData> {
    override fun compare(o1: AdBreakData, o2: AdBreakData): Int {
        return compareValues(o1.startPosition, o2.startPosition)
    }
}
