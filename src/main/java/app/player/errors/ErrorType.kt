/*
 * Closed set of categories used to classify download failures.
 */
package app.player.errors

sealed interface ErrorType {
    data object LocalDiskStorageFull: ErrorType
    data object Ovp: ErrorType
    data object Unknown: ErrorType
}
