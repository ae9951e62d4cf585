/*
 * Millisecond-to-second conversion, and Long-to-Int narrowing that caps values above
 * Int.MAX_VALUE.
 */
package com.fenrario.dortano.util

import java.util.concurrent.TimeUnit

fun Long.toSeconds() = TimeUnit.MILLISECONDS.toSeconds(this)

fun Long.toIntSafe(): Int = if (this > Int.MAX_VALUE) Int.MAX_VALUE else this.toInt()
