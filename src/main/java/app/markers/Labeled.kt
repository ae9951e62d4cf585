/*
 * Sealed base marker for Tagged, and through it for Described and Flagged.
 */
package app.markers

sealed interface Labeled : Marker {
}
