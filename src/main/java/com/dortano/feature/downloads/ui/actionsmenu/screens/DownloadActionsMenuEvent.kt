package com.dortano.feature.downloads.ui.actionsmenu.screens

import com.dortano.ui.arch.UiEvent
import downloads.menu.DownloadItemUiModel

/** What the user does in the downloads actions menu: a call to action on the card, or dismissing it. */
sealed interface DownloadActionsMenuEvent : UiEvent {
    data class CallToActionClick(
        val tileUiModel: DownloadItemUiModel,
        val type: DownloadItemUiModel.DownloadAction,
    ) : DownloadActionsMenuEvent

    data object Dismiss : DownloadActionsMenuEvent
}
