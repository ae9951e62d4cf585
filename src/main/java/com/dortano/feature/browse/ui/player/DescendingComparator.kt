/*
 * Orders priority-queue entries so that entries whose item is prioritized sort before the others.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.core.common.PriorityFlowQueue

/**
 * Orders queue entries with prioritized items first.
 */
internal class DescendingComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        // The arguments are swapped so true sorts before false: a prioritized a against an
        // unprioritized b gives a negative result.
        return compareValues(
            (b as PriorityFlowQueue.Entry<QueueBufferItem>).item.isPrioritized,
            (a as PriorityFlowQueue.Entry<QueueBufferItem>).item.isPrioritized,
        )
    }
}
