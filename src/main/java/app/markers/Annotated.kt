/*
 * Sealed marker whose nested Entry also extends Marker, keeping implementors in this package.
 */
package app.markers

sealed interface Annotated : Marker {
    sealed interface Entry : Marker {
    }
}
