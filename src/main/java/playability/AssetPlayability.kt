package playability

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * What the playability check reads of a clicked asset (in no file; written from
 * AssetClickHandlerImpl's call): the asset, the template of the rail it sits in and its content
 * type's value.
 */
sealed interface AssetPlayability {
    data class AssetInput(
        val asset: CollectionAssetUiModel,
        val collectionTemplate: String?,
        val contentType: String?,
    ) : AssetPlayability
}
