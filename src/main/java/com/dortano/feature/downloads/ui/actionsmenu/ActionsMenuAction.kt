/*
 * Events for the actions menu: opened with an item's UI model, or closed.
 */
package com.dortano.feature.downloads.ui.actionsmenu

import downloads.menu.DownloadItemUiModel

sealed interface ActionsMenuAction {

    data class Open(
        val actionsMenuUiModel: DownloadItemUiModel
    ) : ActionsMenuAction

    data object Closed : ActionsMenuAction
}
