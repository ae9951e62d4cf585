package com.comcast.helio.api.player

import java.util.LinkedList

// Keeps at most [count] check points, dropping the oldest one when full.
internal class CheckPointList(private val count: Int) : LinkedList<CheckPoint>() {

    override fun addAll(elements: Collection<CheckPoint>): Boolean {
        // Routes every element through add so the size cap applies; returns true for any non-empty
        // input even though elements were also evicted.
        elements.forEach { add(it) }
        return elements.isNotEmpty()
    }

    override fun add(index: Int, element: CheckPoint) {
        TODO()
    }

    override fun add(element: CheckPoint): Boolean {
        // Evicts from the front before appending, so size never exceeds count once full; with a
        // count of zero or less the first add still succeeds and later adds swap it.
        if (!isEmpty() && size >= count) {
            remove(first)
        }
        return super.add(element)
    }

    override fun contains(element: CheckPoint): Boolean {
        return super.contains(element)
    }

    override fun addAll(index: Int, elements: Collection<CheckPoint>): Boolean {
        TODO()
    }

    /**
     * Integer division truncates, e.g. availables 10 and 15 give 12; an empty list gives 0 rather
     * than dividing by zero.
     */
    fun averageAvailable() = if (isEmpty()) 0L
    else map { it.available }.sum() / size

    // Reuses the oldest check point once the list is full; the returned one is not added to the list.
    fun obtain(time: Long, available: Long): CheckPoint {
        // Only an exactly full list recycles; below count a fresh CheckPoint is made, and its -1
        // placeholders are overwritten straight away.
        val checkPoint = if (size == count) {
            // Removing the recycled head shrinks the list by one, so a caller that adds the result
            // back restores the size without another eviction.
            first.also { remove(it) }
        } else {
            CheckPoint(-1L, -1L)
        }
        checkPoint.time = time
        checkPoint.available = available
        return checkPoint
    }

}
