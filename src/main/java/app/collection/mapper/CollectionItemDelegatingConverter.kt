/*
 * Adapts an AssetBase into a CollectionAssetUiModel by passing each recognised subtype to an
 * injected converter.
 */
package app.collection.mapper

import collection.AssetBase
import collection.CollectionItem
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

class CollectionItemDelegatingConverter(private val collectionItemToCollectionAssetUiModelConverter: Transformer<CollectionItem, CollectionAssetUiModel>) :
    Transformer<AssetBase, CollectionAssetUiModel>() {

    /**
     * This when has no else branch, so it compiles only while CollectionItem covers every
     * AssetBase subtype, and each new subtype needs its own branch here.
     */
    override fun transform(toBeTransformed: AssetBase): CollectionAssetUiModel =
        when (toBeTransformed) {
            is CollectionItem -> collectionItemToCollectionAssetUiModelConverter.transform(toBeTransformed)
        }
}
