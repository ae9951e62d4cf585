package collection

/**
 * A rail's collection type by its wire value (in no file; written from the legacy collection
 * adapters' calls, which read only `value`). The secondary-navigation value is the one the
 * catalogue sends (`ContentType.TYPE_SECONDARY_NAVIGATION`); the grid value is the template name
 * the tile adapters compare a render hint with ("GRID"); continue watching's is the SLE cells'
 * rail template value.
 */
enum class CollectionType(val value: String) {
    SECONDARY_NAVIGATION("SECONDARY_NAVIGATION"),
    COLLECTION_GRID("GRID"),
    CONTINUE_WATCHING("CONTINUE_WATCHING"),
}
