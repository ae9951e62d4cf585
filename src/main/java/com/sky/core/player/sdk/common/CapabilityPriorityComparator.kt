/*
 * Orders capability lists by metadata version using compareValues, so maxOf selects the higher
 * version.
 */
package com.sky.core.player.sdk.common

internal class CapabilityPriorityComparator : Comparator<DeviceCapabilityListsV2> {
    override fun compare(o1: DeviceCapabilityListsV2, o2: DeviceCapabilityListsV2): Int {
        return compareValues(o1.metadata.version(), o2.metadata.version())
    }
}
