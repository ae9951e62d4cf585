/*
 * Four-argument callable interface; invoke maps P1 through P4 to R.
 */
package app.functions

interface Function4<P1, P2, P3, P4, R> : kotlin.Function<R> {
    fun invoke(
        p1: P1,
        p2: P2,
        p3: P3,
        p4: P4,
    ): R
}
