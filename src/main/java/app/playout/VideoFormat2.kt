package app.playout

/**
 * Represents a video format.
 */
enum class VideoFormat2(private val value: String) {
    /**
     * Standard Definition video.
     */
    SD("SD"),

    /**
     * High Definition video.
     */
    HD("HD"),

    /**
     * Ultra High Definition video.
     */
    UHD("UHD"),

    /**
     * Used when the format is not known.
     */
    UNKNOWN("UNKNOWN"),
    ;

    /**
     * Compares declaration order, so UNKNOWN ranks above UHD; reordering entries changes every
     * comparison and stepDown.
     */
    fun isLowerThan(other: VideoFormat2) = ordinal < other.ordinal

    // The previous format in declaration order, or this one if it is already the first
    fun stepDown() = entries[(this.ordinal - 1).coerceAtLeast(0)]

    companion object {
        val defaultValue = SD
    }
}
