package watchnext3

/**
 * Input for fetching watch-next data for one series; a null segment list is kept apart from an
 * empty one.
 */
data class GetWatchNextInput(
    val providerSeriesId: String,
    val contentSegments: List<String>?,
)

/** The watch-next store's key, under the name its repository and use case give it. */
typealias WatchNextInput = GetWatchNextInput
