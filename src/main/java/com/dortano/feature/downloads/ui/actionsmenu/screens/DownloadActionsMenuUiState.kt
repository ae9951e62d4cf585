package com.dortano.feature.downloads.ui.actionsmenu.screens

import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import downloads.menu.DownloadItemUiModel

/**
 * The download's menu card (loading until the download is read) and whether the menu is hidden
 * (after a call to action).
 */
data class DownloadActionsMenuUiState(
    val item: DataState<DownloadItemUiModel> = DataState.Loading(),
    val shouldHide: Boolean = false,
) : UiState {
    companion object {
        val DEFAULT = DownloadActionsMenuUiState()
    }
}
