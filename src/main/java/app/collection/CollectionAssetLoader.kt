/*
 * Suspending contract for loading a single collection asset UI model.
 */
package app.collection

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

interface CollectionAssetLoader {

    suspend fun load(asset: CollectionAssetUiModel)
}
