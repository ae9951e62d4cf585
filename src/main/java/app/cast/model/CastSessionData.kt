package app.cast.model

/**
 * The source of the Cast playback session.
 *
 * @property contentId The playback id.
 * @property streamType The type of stream currently being played.
 */
data class CastSessionData(
    val contentId: String? = null,
    private val streamType: StreamType? = null,
    val castMetaData: CastSessionMetadata? = null,
    val castCustomData: CastCustomData? = null,
    private val castMediaTrack: List<Any> = emptyList(),
) {
    /**
     * Defines the type of content for the Cast session.
     */
    enum class StreamType {
        /**
         * NONE and INVALID are two separate values; neither is the same as a null streamType.
         */
        NONE,
        BUFFERED,
        LIVE,
        INVALID,
    }
}
