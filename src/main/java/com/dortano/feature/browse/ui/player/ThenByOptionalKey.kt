/*
 * Adds a tie-break to a wrapped comparator, putting later-inserted prioritized entries first.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.core.common.PriorityFlowQueue

/**
 * Falls back to the insertion index in descending order; only prioritized items provide one.
 */
internal class ThenByOptionalKey<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val outer = comparator.compare(a, b)
        if (outer != 0) return outer
        val aEntry = a as PriorityFlowQueue.Entry<QueueBufferItem>
        val bEntry = b as PriorityFlowQueue.Entry<QueueBufferItem>
        // Unprioritized entries get null, and compareValues ranks null below any index.
        val insertionIndex1 = if (aEntry.item.isPrioritized) aEntry.insertionIndex else null
        val insertionIndex2 = if (bEntry.item.isPrioritized) bEntry.insertionIndex else null
        // Reversed order: prioritized indexes 3 and 7 give compareValues(7, 3), which is positive,
        // so b sorts first. Two unprioritized entries tie at zero.
        return compareValues(insertionIndex2, insertionIndex1)
    }
}
