/*
 * Holds one shared zero-length StackTraceElement array used by AbstractCancellationException.
 */
package support.core

internal object EmptyStackTrace {
    internal val emptyStackTrace: Array<StackTraceElement> = arrayOf()
}
