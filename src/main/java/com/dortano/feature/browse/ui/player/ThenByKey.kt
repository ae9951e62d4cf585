/*
 * Adds a tie-break to a wrapped comparator, ordering entries by item rank with the higher rank
 * first.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.core.common.PriorityFlowQueue

/**
 * Falls back to the item's rank, in descending order.
 */
internal class ThenByKey<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val outer = comparator.compare(a, b)
        // Rank is compared only when the wrapped comparator returns zero.
        if (outer != 0) return outer
        val aEntry = a as PriorityFlowQueue.Entry<QueueBufferItem>
        val bEntry = b as PriorityFlowQueue.Entry<QueueBufferItem>
        // b's rank comes first, so rank 5 sorts before rank 2.
        return compareValues(
            a = bEntry.item.rank,
            b = aEntry.item.rank,
        )
    }
}
