package menu

import app.catalog.model.ContentItem

/**
 * One entry of the browse menu: the page it opens ([nodeId]) and how it is shown (title, image).
 * [id] is the page id a selection reports; [alias] and [sectionNavigation] name the section.
 */
data class DeeplinkMenuItem(
    val id: String,
    val title: String,
    val alias: String?,
    val sectionNavigation: String?,
    val nodeId: ContentItem.Id,
    val imageUrl: String?,
)
