package com.sky.core.player.sdk.util

/**
 * Keeps only one match: every element matching the predicate is dropped, then the first match is
 * appended. For [a1, b, a2] with "starts with a" the result is [b, a1]. With no match the same
 * list is returned.
 */
internal fun <T> List<T>.moveFirstMatchToEnd(predicate: (T) -> Boolean): List<T> =
    firstOrNull(predicate)?.let { match ->
        toMutableList()
            .filterNot(predicate)
            .plus(match)
    } ?: this

/**
 * Replaces elements in the list that match the given [predicate] with the specified [newValue].
 *
 * @param newValue The value to replace matching elements with.
 * @param predicate The condition to determine which elements to replace.
 * @return A new list with matching elements replaced by [newValue].
 */
fun <T> List<T>.replaceMatching(newValue: T, predicate: (T) -> Boolean): List<T> =
    map { if (predicate(it)) newValue else it }
