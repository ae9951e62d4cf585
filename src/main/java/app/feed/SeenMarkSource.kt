package app.feed

/**
 * Source of [ZentaBexSeenMark]s.
 */
interface SeenMarkSource {
    /**
     * Returns every mark this source has; the list may be empty.
     */
    suspend fun fetchSeenMarks(): List<ZentaBexSeenMark>
}
