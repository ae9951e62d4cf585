/*
 * Provides inline maximum and minimum helpers for floats, ints and comparable values, merged into
 * the ComparisonUtils JVM facade class.
 */
@file:JvmMultifileClass
@file:JvmName("ComparisonUtils")

package util.comparison

@JvmName("maxOfFloats")
public inline fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    other.forEach { max = kotlin.math.max(max, it) }
    return max
}

@JvmName("maxOfInts")
public inline fun maxOf(a: Int, vararg other: Int): Int {
    var max = a
    for (e in other) max = kotlin.math.max(max, e)
    return max
}

/**
 * On a tie, a is returned.
 */
public inline fun <T : Comparable<T>> maxOf(a: T, b: T): T {
    return if (a >= b) a else b
}

@JvmName("minOfFloats")
public inline fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    other.forEach { min = kotlin.math.min(min, it) }
    return min
}

/**
 * On a tie, a is returned.
 */
public inline fun <T : Comparable<T>> minOf(a: T, b: T): T {
    return if (a <= b) a else b
}
