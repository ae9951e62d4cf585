/*
 * Maps a menu item to a deeplink menu item, wrapping nodeId in ContentItem.Id and turning a null
 * title into an empty string.
 */
package app.menu3

import app.catalog.model.ContentItem
import app.report.ErrorReport
import logging.Log
import menu.DeeplinkMenuItem
import com.dortano.core.menu.models.Menu.MenuItem.Item

fun Item.toMenuItem(): DeeplinkMenuItem? {
    // The return inside run exits toMenuItem, so a missing nodeId logs once and yields null.
    val contentNodeId = nodeId ?: run {
        Log.info(ErrorReport(), tag = "Browse") { "MenuItem(${this.id}) must have a non-null nodeId." }
        return null
    }

    return DeeplinkMenuItem(
        id = this.id,
        title = this.title ?: "",
        alias = this.alias,
        sectionNavigation = this.sectionNavigation,
        nodeId = ContentItem.Id(contentNodeId),
        imageUrl = this.imageUrl,
    )
}
