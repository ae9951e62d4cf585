/*
 * Adds a tie-break to a wrapped comparator, ordering entries by the key value of the item's
 * payload, smallest first.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.core.common.PriorityFlowQueue

/**
 * Falls back to the key of the item's payload, in ascending order.
 */
internal class ThenByNestedKey<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val outer = comparator.compare(a, b)
        // The payload key is consulted only when the wrapped comparator ties.
        if (outer != 0) return outer
        val aEntry = a as PriorityFlowQueue.Entry<QueueBufferItem>
        val bEntry = b as PriorityFlowQueue.Entry<QueueBufferItem>
        // a's key comes first here, so the order is ascending.
        return compareValues(
            a = aEntry.item.payload.key.value,
            b = bEntry.item.payload.key.value,
        )
    }
}
