/*
 * Two-argument callable interface; invoke maps P1 and P2 to R.
 */
package app.functions

interface Function2<P1, P2, R> : kotlin.Function<R> {
    fun invoke(
        p1: P1,
        p2: P2,
    ): R
}
