/*
 * Converts a menu Item into a BrowseMenuItem, logging an error and returning null when nodeId is
 * missing; a null title becomes an empty string.
 */
package app.menu2

import app.report.ErrorReport
import browsemenu.BrowseMenuItem
import logging.Log2
import menu.models.Menu2.MenuItem2.Item

public fun Item.toModel(): BrowseMenuItem? {
    // Read into a local val so the null check smart-casts it to non-null for the constructor
    // below.
    val nodeId = this.nodeId
    if (nodeId == null) {
        Log2.error(ErrorReport(), tag = "Browse") {
            "MenuItem(${this.id}) must have a non-null nodeId."
        }
        return null
    }

    return BrowseMenuItem(
        id = this.id,
        name = this.title.orEmpty(),
        alias = this.alias,
        sectionNavigation = this.sectionNavigation,
        nodeId = nodeId,
        imageUrlTemplate = this.imageUrl,
    )
}
