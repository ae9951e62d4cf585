/*
 * Maps a collection asset UI model to a CyviZaUiModel. A boolean flag comes from the asset's
 * download state, and its availability info is passed through unchanged.
 */
package app.badge

import com.selnelix.corecomponents.view.widget.cyviza.CyviZaUiModel
import com.selnelix.domain.common.Transformer
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

class CollectionAssetToCyviZaConverter : Transformer<CollectionAssetUiModel, CyviZaUiModel>() {

    override fun transform(toBeTransformed: CollectionAssetUiModel): CyviZaUiModel = CyviZaUiModel(
        toBeTransformed.run {
            // True when there is no download state, or the state is Downloaded or Expired. Any
            // other download state gives false.
            downloadState == null || downloadState == DownloadItem.DownloadState.Downloaded || downloadState == DownloadItem.DownloadState.Expired
        },
        toBeTransformed.availabilityInfo,
    )
}
