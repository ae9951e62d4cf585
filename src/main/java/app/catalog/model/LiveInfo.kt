package app.catalog.model

/**
 * live information: an optional description and its live event content.
 */
data class LiveInfo(val description: String?, val content: List<SingleLiveEvent>)
