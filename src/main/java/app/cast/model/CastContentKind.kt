package app.cast.model

/**
 * Type of content being cast
 */
enum class CastContentKind(val value: String) {
    /**
     * The value strings are case-sensitive identifiers, such as "shortForm"; keep their exact
     * spelling.
     */
    PROGRAM("program"),
    STREAM("stream"),
    SHORT_FORM("shortForm"),
    EPISODE("episode"),
}
