package app.player3

/**
 * The base class holds common fields for all available sources
 */
sealed class SessionItemBase : PlaybackItem {
    /**
     * Always null, so streamUrl is null unless a subclass overrides it.
     */
    private val label: String? = null

    override val streamUrl: String?
        get() = label
}
