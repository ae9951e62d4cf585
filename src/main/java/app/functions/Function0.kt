/*
 * Callable interface with no arguments; invoke returns a value of type R.
 */
package app.functions

interface Function0<R> : kotlin.Function<R> {
    fun invoke(): R
}
