package downloadsnavigation

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.ui.arch.NavigationIntent

/** Where the downloads actions menu goes: closed, to the player, or to the quality picker. */
sealed interface DownloadActionsMenuNavigation : NavigationIntent {
    data object Close : DownloadActionsMenuNavigation

    data class OpenPlayer(val downloadItem: DownloadItem) : DownloadActionsMenuNavigation

    data class OpenQualityPicker(val contentId: DownloadItem.ContentId) : DownloadActionsMenuNavigation
}
