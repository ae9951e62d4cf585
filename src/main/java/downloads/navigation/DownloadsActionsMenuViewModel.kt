/*
 * Supplies the actions menu's label. It decodes DownloadsActionsMenuRoute from the saved state
 * once, at construction, and wraps the route's id in DownloadItem.ContentId.
 */
package downloads.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import downloadsnavigation.DownloadActionsMenuArgs
import com.dortano.feature.downloads.model.DownloadItem

class DownloadsActionsMenuViewModel(savedStateHandle: SavedStateHandle) : DownloadActionsMenuArgs {
    private val route = savedStateHandle.toRoute<DownloadsActionsMenuRoute>()
    private val title = DownloadItem.ContentId(value = route.id)

    override val label: DownloadItem.ContentId get() = title
}
