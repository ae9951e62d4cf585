package downloadsnavigation

import com.dortano.feature.downloads.model.DownloadItem

/** The downloads actions menu's argument: the download it is opened for. */
interface DownloadActionsMenuArgs {
    val label: DownloadItem.ContentId
}
