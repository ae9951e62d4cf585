/*
 * Maps a browse menu item onto a UI model by copying its id, title, alias and nodeId.
 */
package app.trailer.mapping

import browsemenu.BrowseMenuItem
import ui.browse.BrowseMenuItemUiModel

fun BrowseMenuItem.toTrailerModel() = BrowseMenuItemUiModel(
    id = id,
    title = title,
    alias = alias,
    nodeId = nodeId
)
