package app.catalog2

/**
 * Audio track information.
 */
data class AudioTrack2(
    /** The audio track language. */
    val language: String?,
    val formats: List<String>?,
) {
    /**
     * Prints the class name as AudioTrack, not AudioTrack2.
     */
    override fun toString() = "AudioTrack(language=$language, formats=$formats)"
}
