/*
 * Maps a DeeplinkMenuItem onto the browse UI model, copying fields directly and converting nodeId
 * through toUi.
 */
package browse.menu

import menu.DeeplinkMenuItem
import app.rail.toUi
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel

fun DeeplinkMenuItem.toMenuItem() = BrowseMenuItemUiModel(
    id = id,
    title = title,
    alias = alias,
    nodeId = nodeId.toUi(),
    imageUrl = imageUrl
)
