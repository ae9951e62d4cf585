/*
 * Extension helpers that compare two lists of long arrays element by element, requiring equal
 * sizes and equal contents in order, and that sum a LongArray starting from zero.
 */
package com.comcast.helio.ads.insert

internal fun List<LongArray>.areLongArrayListsEqual(
    other: List<LongArray>,
): Boolean {
    if (size != other.size) {
        return false
    }
    for (i in indices) {
        if (!this[i].contentEquals(other[i])) {
            return false
        }
    }

    return true
}

internal fun LongArray.sumLongs(): Long {
    return fold(0L) { acc, value -> acc + value }
}
