/*
 * Maps picture-in-picture control strings back to playback actions.
 */
package player.pip

enum class PictureInPictureAction(val value: String) {
    PAUSE("PICTURE_IN_PICTURE_PAUSE"),
    RESUME("PICTURE_IN_PICTURE_RESUME"),
    REWIND("PICTURE_IN_PICTURE_REWIND"),
    FAST_FORWARD("PICTURE_IN_PICTURE_FAST_FORWARD");

    companion object {
        fun fromValue(value: String) = values()
            .firstOrNull {
                // Substring match, so prefixed strings still resolve; null when none match.
                value.contains(it.value)
            }
    }
}
