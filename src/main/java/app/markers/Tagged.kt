/*
 * Sealed middle marker between Labeled and its sub-markers Described and Flagged.
 */
package app.markers

sealed interface Tagged : Labeled {
}
