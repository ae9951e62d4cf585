/*
 * Groups markers in one list; adding another composite appends its markers instead of nesting
 * them.
 */
package logging

data class CompositeMarker(val markers: List<Marker>) : Marker {

    override fun plus(other: Marker): Marker {
        return if (other is CompositeMarker) {
            CompositeMarker(markers + other.markers)
        } else {
            CompositeMarker(markers + other)
        }
    }
}
