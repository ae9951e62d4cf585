/*
 * Pairs an id and type with an optional title.
 */
package app.catalog2

data class OffsetModel(val id: String, val type: String, val title: String? = null) {
    /**
     * Omits title from the printed form.
     */
    override fun toString(): String = "PersonalisedGenreId(id=$id, type=$type)"
}
