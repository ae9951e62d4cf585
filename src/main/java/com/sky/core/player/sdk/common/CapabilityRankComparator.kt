/*
 * Compares metadata versions with compareValues, the same ordering as the priority comparator, so
 * the higher version ranks greater.
 */
package com.sky.core.player.sdk.common

internal class CapabilityRankComparator : Comparator<DeviceCapabilityListsV2> {
    override fun compare(o1: DeviceCapabilityListsV2, o2: DeviceCapabilityListsV2): Int {
        return compareValues(o1.metadata.version(), o2.metadata.version())
    }
}
