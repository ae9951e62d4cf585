package logging

interface Marker {

    /**
     * Combine this marker with another one. The new marker will contain markers from both.
     */
    operator fun plus(other: Marker): Marker {
        // A composite on the right is flattened, so the result stays one level deep with this
        // marker first.
        return if (other is CompositeMarker) {
            CompositeMarker(listOf(this) + other.markers)
        } else {
            CompositeMarker(listOf(this, other))
        }
    }
}
