package menu

import app.catalog.model.ContentItem

/**
 * A browse menu entry that links to a content node: built from a menu item with a node id
 * (app.menu3 toMenuItem) and read by the browse menu mappers and the kids browse use cases.
 */
data class DeeplinkMenuItem(
    val id: String,
    val title: String,
    val alias: String?,
    val sectionNavigation: String?,
    val nodeId: ContentItem.Id,
    val imageUrl: String?,
)
