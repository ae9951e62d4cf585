package com.dortano.legacy.monolith.pdp.delegation.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import downloadmodel.DownloadItemUiModel.DownloadAction

@Instrumented
interface DownloadActions {
    /**
     * Separate entry points for first tap, confirmation with chosen bitrate and type, and quality
     * picking; isRemember marks whether that choice should be kept.
     */
    fun onDownloadClicked(asset: ItemBasicDetails)

    fun confirmDownload(
        asset: ItemBasicDetails,
        selectedBitRate: Int,
        selectedType: String,
        isRemember: Boolean,
    )

    fun onQualityPickerRequested(asset: ItemBasicDetails)

    fun onRemoveDownload(asset: ItemBasicDetails)

    fun updateButtonState(downloadButtonState: PdpDownloadButtonState)

    /**
     * contentId keys the download whose CTA was picked.
     */
    fun onCtaSelected(contentId: String, type: DownloadAction)

    fun onDownloadItemClicked(asset: DownloadItem)
}
