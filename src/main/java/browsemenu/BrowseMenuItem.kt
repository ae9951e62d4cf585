/*
 * Immutable value for one browse menu entry, where alias, section navigation and image URL may be
 * absent.
 */
package browsemenu

data class BrowseMenuItem(
    val id: String,
    val title: String,
    val alias: String?,
    val sectionNavigation: String?,
    val nodeId: String,
    val imageUrl: String?
)
