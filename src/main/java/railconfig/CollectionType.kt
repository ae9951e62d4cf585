package railconfig

/**
 * A rail's layout kind by its template (in no file; written from createCellView's helpers in the
 * corecomponents collection utils, which read `fromTemplate` and these entries). A template is the
 * entry's name, as the catalogue sends it (e.g. "CONTINUE_WATCHING", "COLLECTION_GRID"); any other
 * template, or none, is DEFAULT.
 */
enum class CollectionType {
    DEFAULT,
    WIREFRAME,
    WATCHLIST,
    CONTINUE_WATCHING,
    LIVE,
    GRID,
    SECONDARY_NAVIGATION,
    COLLECTION_GRID;

    companion object {
        fun fromTemplate(template: String?): CollectionType =
            entries.firstOrNull { it.name == template } ?: DEFAULT
    }
}
