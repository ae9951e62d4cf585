package app.catalog2

/**
 * Menu link representing an external link or internal section.
 */
data class MenuLink(
    override val id: String,
    override val type: ContentType2,
    /** Label for the menu link. */
    val title: String?,
    val location: String?,
    /** Display option for the menu link. */
    val displayOption: String?,
    val sectionNavigation: String?,
    val images: List<Image>,
    val image: Image?,
    /** The styling to be applied to the menu item. */
    val styleMap: String?,
) : MenuItem2, ContentMarker
