/*
 * Provides top-level helpers: a Float rounding function, and a wrapper that reports a failure
 * through a fallback before rethrowing the exception.
 */
@file:JvmName("UrlConnectionInstrumentationKt")

package com.conviva.instrumentation.tracker

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.reflect.KFunction

fun Float.roundTo(numFractionDigits: Int): Float {
    try {
        // Example: 1.23456f.roundTo(2) uses factor 100.0; 123.456 rounds to 123, giving 1.23. On
        // any exception the value is returned unrounded.
        val factor = 10.0.pow(numFractionDigits.toDouble())
        return ((this * factor).roundToInt().toFloat() / factor.toFloat())
    } catch (_: Exception) {
    }
    return this
}

fun <T> wrapWithTryCatch(param: Any?, fallback: KFunction<Unit>, function: () -> T): T {
    try {
        return function()
    } catch (ex: Exception) {
        @Suppress("UNCHECKED_CAST")
        (fallback as (Any?, Exception) -> Unit)(param, ex)
        throw ex
    }
}
