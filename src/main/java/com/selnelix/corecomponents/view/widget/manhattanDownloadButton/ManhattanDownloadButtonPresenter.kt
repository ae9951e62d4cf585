/*
 * The contract for the download button's presenter: bind an asset, hide options, handle clicks and
 * clear. The factory builds one per view from a callback for opening the drawer with a
 * DownloadItem and optional quality-picker and CyviZa callbacks. ManhattanDownloadButton calls
 * onDownloadClick on clicks and clear when its lifecycle owner is destroyed.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadButton

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
interface ManhattanDownloadButtonPresenter {

    fun bindAsset(asset: CollectionAssetUiModel)

    fun setOptionsHidden(hideOptions: Boolean)

    @Instrumented
    fun interface PresenterFactory {
        fun create(
            downloadButtonView: ManhattanDownloadButtonView,
            openDrawerAction: (DownloadItem) -> Unit,
            openQualityPicker: ((CollectionAssetUiModel) -> Unit)?,
            handleCyviZa: ((CollectionAssetUiModel, Boolean) -> Unit)?
        ): ManhattanDownloadButtonPresenter
    }

    fun onDownloadClick()

    fun clear()
}
