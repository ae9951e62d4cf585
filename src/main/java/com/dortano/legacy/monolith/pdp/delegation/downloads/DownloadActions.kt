package com.dortano.legacy.monolith.pdp.delegation.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import downloads.menu.DownloadItemUiModel

/**
 * Entry points from the PDP download button, quality picker and actions menu.
 */
@Instrumented
interface DownloadActions {
    /**
     * Downloads the content represented by the provided `ItemBasicDetails`.
     */
    fun onDownloadClicked(asset: ItemBasicDetails)

    /**
     * Confirms a download request with the specified selected bitrate and type.
     */
    fun handleQualityPickerResult(
        asset: ItemBasicDetails,
        selectedBitRate: Int,
        selectedType: String,
        isRemember: Boolean,
    )

    /**
     * Requests the video quality download picker for the provided `ItemBasicDetails`.
     */
    fun onQualityPickerRequested(asset: ItemBasicDetails)

    /**
     * Tracks a cancel click on the download quality picker for the provided `ItemBasicDetails`.
     */
    fun onRemoveDownload(asset: ItemBasicDetails)

    /**
     * Updates the state of the download button based on the given [PdpDownloadButtonState].
     */
    fun updateButtonState(downloadButtonState: PdpDownloadButtonState)

    /**
     * Handles an action menu item click specified by the given content ID and download action.
     *
     * @param contentId The ID of the content for which the action is triggered.
     * @param type The type of download action to be performed, encapsulated in a `DownloadAction` object.
     */
    fun onActionMenuItemClick(contentId: String, type: DownloadItemUiModel.DownloadAction)

    /**
     * Handles the event when the drawer is opened for a download item.
     */
    fun onOpenDrawerActionCalled(asset: DownloadItem)
}
