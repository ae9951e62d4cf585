/*
 * Pairs an episode's collection asset with the account download-enabled flag.
 */
package app.collection.model

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

data class PdpEpisodeUiModel(
    val isAccountDownloadEnabled: Boolean,
    val asset: CollectionAssetUiModel,
)
