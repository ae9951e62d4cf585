/*
 * Comparator that orders VmapAdBreak values by ascending startTime, so sorting puts the earliest
 * break first.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

import kotlin.comparisons.compareValues

class FreewheelAddonSortedBy1 : Comparator<VmapAdBreak> {
  override fun compare(a: VmapAdBreak, b: VmapAdBreak): Int = compareValues(a.startTime, b.startTime)
}
