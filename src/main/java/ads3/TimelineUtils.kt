package ads3

/**
 * Generic time resolving.
 *
 * Content Position = Elapsed ad time + elapsed content time
 */
fun List<TimedItem>.resolveContentPosition(contentPosition: Long): Long {
    // Example: items at 0 for 30000 and at 60000 for 10000, with content 50000, give 80000 and
    // then 90000. Items must be sorted by start because the first miss ends the loop.
    var currentMediaTime: Long = contentPosition
    var previousItem: TimedItem? = null

    for (currentItem: TimedItem in iterator()) {
        val startPositionMs = currentItem.startPositionMs
        val canCurrentMediaTimeContainCurrentItem = when {
            // Item starts at position 0
            startPositionMs == 0L -> currentMediaTime >= 0

            // Item starts exactly at the current media time
            startPositionMs == currentMediaTime -> currentItem.isContiguous(previousItem)

            // currentMediaTime is past the item's start
            else -> currentMediaTime > startPositionMs
        }
        if (!canCurrentMediaTimeContainCurrentItem) {
            break
        }
        currentMediaTime += currentItem.durationMs
        previousItem = currentItem
    }
    return currentMediaTime
}

/**
 * Returns whether this time is contiguous with the precedingItem
 * and can therefore be treated as 'part of' of that item
 */
fun TimedItem.isContiguous(precedingItem: TimedItem?): Boolean {
    // With no preceding item this always returns false.
    return precedingItem != null &&
            startPositionMs == precedingItem.startPositionMs + precedingItem.durationMs
}
