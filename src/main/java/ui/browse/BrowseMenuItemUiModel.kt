/*
 * Holds a menu item's id, title and node id, with alias as its only nullable field.
 */
package ui.browse

data class BrowseMenuItemUiModel(
    val id: String,
    val title: String,
    val alias: String?,
    val nodeId: String,
)
