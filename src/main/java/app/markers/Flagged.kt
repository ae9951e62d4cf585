/*
 * Sealed marker under Tagged, alongside Described, so implementors are also Labeled.
 */
package app.markers

sealed interface Flagged : Tagged {
}
