package app.schedule.model

/**
 * Indicate the type of Channel
 */
enum class ChannelType(private val value: String) {
    /**
     * The string stays private; only Companion.lookup maps a value back to a constant. Renaming a
     * constant does not change its string.
     */
    Linear("BFF_REFDATA/linear_channel"),
    Vod("BFF_REFDATA/vod_playlist_channel"),
    ;

    /**
     * Holds lookup; extension functions, such as parsers, can also be attached to
     * ChannelType.Companion.
     */
    companion object {
        /** The constant whose string is [value], or null when none matches. */
        fun lookup(value: String): ChannelType? = entries.firstOrNull { it.value == value }
    }
}
