/*
 * Orders callback data by priority, lowest number first, and breaks ties by the earlier timestamp.
 */
package com.sky.core.player.sdk.userExperience

internal class CallbackComparator : Comparator<CallbackData> {
    override fun compare(o1: CallbackData, o2: CallbackData): Int = compareValuesBy(o1, o2,
        {
            it.priority
        },
        {
            it.timestamp
        }
    )
}
