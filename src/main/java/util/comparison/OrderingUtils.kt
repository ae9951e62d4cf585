/*
 * Returns the larger of two values by a comparator, keeping a on ties.
 */
@file:JvmMultifileClass
@file:JvmName("ComparisonUtils")

package util.comparison

public inline fun <T> maxWith(a: T, b: T, comparator: Comparator<in T>): T {
    return if (comparator.compare(a, b) >= 0) a else b
}
