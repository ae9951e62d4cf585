/*
 * The rounding extensions reject NaN and round halves toward positive infinity through Math.round,
 * so 2.5 gives 3 and -2.5 gives -2.
 */
package app.math

public fun Int.sign(): Int {
    return Integer.signum(this)
}

public fun Long.sign(): Int {
    return java.lang.Long.signum(this)
}

public fun Double.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Clamping comes first because 3e9 would otherwise round to 3000000000L and wrap on toInt.
    if (this > 2_147_483_647) return Int.MAX_VALUE
    if (this < -2_147_483_648) return Int.MIN_VALUE
    return Math.round(this).toInt()
}

public fun Float.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

public fun Double.roundToLong(): Long {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

public fun Float.roundToLong(): Long = this.toDouble().roundToLong()
