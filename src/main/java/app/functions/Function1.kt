/*
 * One-argument callable interface; invoke maps a P1 value to R.
 */
package app.functions

interface Function1<P1, R> : kotlin.Function<R> {
    fun invoke(
        p1: P1
    ): R
}
