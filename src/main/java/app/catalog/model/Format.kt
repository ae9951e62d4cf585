/*
 * Holds one format's fields; every field except audioTracks may be null.
 */
package app.catalog.model

data class Format(
    val contentId: String?,
    val startOfCredits: Long?,
    val availability: Availability?,
    val audioTracks: List<AudioTrack2>,
    val markers: Markers?,
    val eventStage: BroadcastStatus?,
)
