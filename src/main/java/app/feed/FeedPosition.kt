package app.feed

/**
 * Holds the current position in the vertical feed.
 */
class FeedPosition {
    private var index = 0

    /**
     * The position starts at 0 until update is called; any Int is stored as given, negatives
     * included.
     */
    fun toState(): ZentaBexState.Position = ZentaBexState.Position(index)

    fun update(index: Int) {
        this.index = index
    }
}
