/*
 * Three-argument callable interface; invoke maps P1, P2 and P3 to R.
 */
package app.functions

interface ComposableCallback<P1, P2, P3, R> : kotlin.Function<R> {
    fun invoke(
        p1: P1,
        p2: P2,
        p3: P3
    ): R
}
