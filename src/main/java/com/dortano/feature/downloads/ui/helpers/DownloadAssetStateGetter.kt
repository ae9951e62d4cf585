package com.dortano.feature.downloads.ui.helpers

import com.dortano.feature.downloads.model.DownloadItem
import app.download.DownloadState

/**
 * Returns a usable, complete version of the Download State ready for further processing. For instance, if the state is
 * [DownloadState.Downloaded], then the corresponding expiry date will be calculated
 */
internal interface DownloadAssetStateGetter {
    /**
     * Non-downloaded items are mapped directly; only downloaded ones get an expiry and entitlement
     * check.
     */
    suspend fun getAssetState(downloadItem: DownloadItem): DownloadState
}
