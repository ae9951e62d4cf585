package placeholder

/**
 * Possible reasons for using a placeholder.
 */
enum class PlaceholderReason(val reason: String) {
    /**
     * The string values are the reason identifiers that callers read.
     */
    EMPTY_LIST("empty_list"),
    IMAGE_ERROR("image_error"),
    UNKNOWN("unknown")
}
