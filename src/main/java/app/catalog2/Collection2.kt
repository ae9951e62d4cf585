/*
 * Describes a catalog collection that is both a section and a menu item, with a hero, nested rails
 * of sections and navigation links.
 */
package app.catalog2

data class Collection2(
    override val id: String,
    override val type: ContentType2,
    val title: String?,
    val slug: String?,
    val hero: Content?,
    val sectionNavigation: String?,
    val segmentId: String?,
    val segmentName: String?,
    val renderHint: RenderHint?,
    val rails: List<Section>?,
    val pinned: Boolean?,
    val links: SectionsLinks?,
) : Section, MenuItem2 {
    /**
     * Prints the label Group, and rails prints each nested section through that section's own
     * toString.
     */
    override fun toString(): String =
        "Group(id=$id, type=$type, title=$title, slug=$slug, hero=$hero, sectionNavigation=$sectionNavigation, " +
            "segmentId=$segmentId, segmentName=$segmentName, renderHint=$renderHint, rails=$rails, " +
            "pinned=$pinned, links=$links)"
}
