package app.catalog.model

/**
 * which api an item came from.
 * [fromValue] can be used to translate a string to this type.
 */
enum class CatalogueSource(val value: String) {
    Collection("COLLECTION"),
    Hub("HUB"),
    WelraRo("INTERACTIVE_SCHEDULE"),
    ;

    /**
     * unlike the item type lookup, there is no fallback entry here, so any unmatched or
     * differently cased string returns null and callers must handle it.
     */
    companion object Lookup {
        /**
         * convert [value] (From a response) into [CatalogueSource], or null if none matches
         */
        fun fromValue(value: String): CatalogueSource? = entries.firstOrNull { it.value == value }
    }
}
