/*
 * Sealed marker under Tagged, so every implementor is also Labeled and Marker.
 */
package app.markers

sealed interface Described : Tagged {
}
