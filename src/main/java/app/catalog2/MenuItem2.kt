package app.catalog2

/**
 * Menu item.
 */
sealed interface MenuItem2 {
    /** The ID of the menu item. */
    val id: String
    /** The type of response. */
    val type: ContentType2
}
