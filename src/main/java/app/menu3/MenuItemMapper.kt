package app.menu3

import app.catalog.model.ContentItem
import app.report.ErrorReport
import logging.Log
import menu.deeplink.DeeplinkMenuItem
import menu.models.Menu2.MenuItem2.Item

fun Item.toMenuItem(): DeeplinkMenuItem? {
    // Items without a nodeId cannot be deep-linked, so they are logged and dropped by returning
    // null rather than throwing.
    val contentNodeId = nodeId ?: run {
        Log.info(ErrorReport(), tag = "Browse") { "MenuItem(${this.id}) must have a non-null nodeId." }
        return null
    }

    return DeeplinkMenuItem(
        id = this.id,
        title = this.title ?: "",
        alias = this.alias,
        sectionNavigation = this.sectionNavigation,
        itemId = ContentItem.Id(contentNodeId),
        mediaImage = this.imageUrl,
    )
}
