package app.playback

import kotlin.time.Duration

/**
 * Represents the display state of the marker.
 */
sealed interface MarkerState {

    /**
     * Marker states that carry the end of the marker.
     */
    sealed class HideMarker(open val markerEnd: Duration) : MarkerState {

        /**
         * Same markerEnd as PostHideMarker; only the subtype tells the two phases apart.
         */
        data class PreHideMarker(override val markerEnd: Duration) : HideMarker(markerEnd)

        data class PostHideMarker(override val markerEnd: Duration) : HideMarker(markerEnd)
    }

    /**
     * Default in ExtrasState; carries no markerEnd.
     */
    data object None : MarkerState

    /**
     * A second group of marker states that carry the end of the marker.
     */
    sealed class SecondaryHideMarker(open val markerEnd: Duration) : MarkerState {

        /**
         * Kept apart from HideMarker, so a when over HideMarker never matches these.
         */
        data class PreHideMarker(override val markerEnd: Duration) : SecondaryHideMarker(markerEnd)

        data class PostHideMarker(override val markerEnd: Duration) : SecondaryHideMarker(markerEnd)
    }
}
