/*
 * Declares download operations that callers run from coroutines, and a factory that builds an
 * implementation around three suspend callbacks: open the player, open the drawer, or show a
 * quality picker for a collection asset.
 */
package com.dortano.legacy.monolith.downloads

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import downloads.menu.DownloadItemUiModel

interface DownloadsActions {

    suspend fun startDownload(
        item: DownloadItem,
        type: DownloadItemUiModel.DownloadAction,
        hasContentEntitlement: Boolean
    )

    /**
     * selectedBitRate defaults to null, so callers can restart without choosing a bit rate.
     */
    suspend fun restartDownload(
        item: DownloadItem,
        selectedBitRate: Int? = null
    )

    interface PlayerNavigatorFactory {
        /**
         * Create [DownloadsActions] that use the given callbacks for downloaded assets in the monolith
         */
        fun create(
            navigateToPlayer: suspend (downloadItem: DownloadItem) -> Unit,
            openDrawer: suspend (downloadItem: DownloadItem) -> Unit,
            showQualityPickerDialog: suspend (asset: CollectionAssetUiModel) -> Unit
        ): DownloadsActions
    }
}
