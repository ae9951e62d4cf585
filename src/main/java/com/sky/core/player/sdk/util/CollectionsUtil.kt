/*
 * Generic list helpers for finding the element nearest a numeric target, moving a matching element
 * to the end, and replacing matching elements.
 */
package com.sky.core.player.sdk.util

internal fun <T, R: Number> Iterable<T>.closestBy(target: R, selector: (T) -> R): T? {
    val iterator = iterator()
    if (!iterator.hasNext()) return null
    var closest = iterator.next()
    if (!iterator.hasNext()) return closest
    // Distances are compared as doubles, so mixed Number types work. On a tie the earliest element
    // wins, because only a strictly smaller diff replaces it: with target 5 over 3 and 7, the
    // result is 3.
    var minDiff = Math.abs(target.toDouble() - selector(closest).toDouble())
    do {
        val next = iterator.next()
        val diff = Math.abs(target.toDouble() - selector(next).toDouble())
        if (diff < minDiff) {
            closest = next
            minDiff = diff
        }
    } while (iterator.hasNext())
    return closest
}

internal fun <T> List<T>.moveToLastPosition(predicate: (T) -> Boolean): List<T> {
    // Only the first match is re-added at the end, and filterNot drops every match, so duplicates
    // shrink to one. If nothing matches, the original list is returned unchanged.
    firstOrNull(predicate)?.let { item ->
        return filterNot(predicate).toMutableList().apply { add(item) }
    }

    return this
}

internal fun <T> List<T>.replace(newValue: T, predicate: (T) -> Boolean) = map {
    if (predicate(it)) {
        newValue
    } else {
        it
    }
}
