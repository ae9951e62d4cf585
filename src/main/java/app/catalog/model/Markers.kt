package app.catalog.model

/**
 * playback markers such as intro, recap and credits positions.
 */
data class Markers(
    val endOfIntro: Long?,
    val endOfRecap: Long?,
    val hideSkipIntro: Long?,
    val hideSkipRecap: Long?,
    val startOfCredits: Long?,
    val startOfIntro: Long?,
    val startOfRecap: Long?,
    val skipPointIntro: Long?,
    val skipPointRecap: Long?,
    val voiceOverEndCredits: Long?,
)
