package app.guide

/**
 * Pairs a section's code and name with the service keys of the channels it shows.
 */
data class SectionUiModel(
    val code: String,
    val name: String,
    val channelServiceKeys: List<String>,
)
