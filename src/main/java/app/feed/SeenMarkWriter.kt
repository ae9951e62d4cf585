package app.feed

/**
 * Marks feed items as seen.
 */
interface SeenMarkWriter {
    /**
     * Takes the raw item id string, not an Id wrapper.
     */
    suspend fun markSeen(itemId: String)
}
