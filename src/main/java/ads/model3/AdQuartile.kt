package ads.model3

/**
 * Quartile events within an advert's playback
 */
enum class AdQuartile {
    /**
     * UNKNOWN comes before the real quartiles, which follow in playback order.
     */
    UNKNOWN,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    VIEWED_TO_COMPLETION
}
