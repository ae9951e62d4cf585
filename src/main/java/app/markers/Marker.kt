package app.markers

/**
 * Root of the marker interfaces of this package (Labeled, Tagged, Annotated and the rest). Sealed,
 * so the set of markers is closed to this package.
 */
sealed interface Marker
