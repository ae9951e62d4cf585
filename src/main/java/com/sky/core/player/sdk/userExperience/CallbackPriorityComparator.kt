/*
 * Sorts callback entries so higher priority comes first, with the earlier timestamp breaking ties.
 */
package com.sky.core.player.sdk.userExperience

internal open class CallbackPriorityComparator : Comparator<CallbackData?> {
    /**
     * A null entry counts as priority 0 and timestamp 0; priority 5 sorts before priority 2.
     */
    override fun compare(o1: CallbackData?, o2: CallbackData?): Int = compareValuesBy(
        o1,
        o2,
        {
            -(it?.priority ?: 0)
        },
        {
            it?.timestamp ?: 0
        }
    )
}
