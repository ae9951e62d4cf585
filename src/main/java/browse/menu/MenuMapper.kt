package browse.menu

import app.browse2.DeeplinkMenuItem
import app.rail.toUi
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel

/**
 * Maps title to name and alias to value; deeplink is built from nodeId.
 */
fun DeeplinkMenuItem.toMenuItem() = BrowseMenuItemUiModel(
    id = id,
    name = title,
    value = alias,
    deeplink = toUi(nodeId),
    imageUrl = imageUrl
)
