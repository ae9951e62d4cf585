package app.guide

/**
 * Immutable UI model of a single program in a channel's schedule.
 */
data class ProgramUiModel(
    val id: String,
    val timeSlot: String?,
    val title: String,
    val description: String,
    val isLive: Boolean,
    val hasSubtitle: Boolean,
    val ratings: List<Rating>,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val unboundId: String?,
) {
    /**
     * A rating built without arguments holds an empty value rather than null.
     */
    data class Rating(
        val value: String = "",
    )
}
