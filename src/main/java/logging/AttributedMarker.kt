package logging

/**
 * Sinks can check for this type to read key-value data from a marker.
 */
interface AttributedMarker : Marker {

    /**
     * Arbitrary attributes attached to that marker
     */
    val attributes: Map<String, Any>
}
