/*
 * Rethrows the receiver only when it is a CancellationException.
 */
package com.fenrario.dortano.util

import java.util.concurrent.CancellationException

fun Throwable.rethrowCancellation() {
    if (this is CancellationException) throw this
}
