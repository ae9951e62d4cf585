package app.catalog2

/**
 * Content format information
 */
data class Format(
    val contentId: String?,
    val startOfCredits: Long?,
    val eventStage: OfferStage?,
    val availability: Availability?,
    val audioTracks: List<AudioTrack2>?,
    val markers: Markers?,
)
