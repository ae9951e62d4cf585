package app.catalog.model

/**
 * The type of airing of a show
 *
 * @param value The serialized value
 */
enum class AirType(val value: String) {
    Live("Live"),
    Repeat("Repeat"),
    New("New"),
    Taped("Taped");

    /**
     * fromValue returns null for any string that matches no entry; matching is case-sensitive.
     */
    companion object {
        /** Lookup a value by its serialized representation  */
        fun fromValue(value: String): AirType? = AirType.entries.find { it.value == value }
    }
}
