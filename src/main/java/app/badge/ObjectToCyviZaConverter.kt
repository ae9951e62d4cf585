/*
 * Accepts any object and produces a CyviZaUiModel. When the object's runtime type matches, the
 * work is handed to the injected collection-asset converter.
 */
package app.badge

import com.selnelix.corecomponents.view.widget.cyviza.CyviZaUiModel
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * Any input that is not a CollectionAssetUiModel gets CyviZaUiModel(false, null) instead
 * of being delegated.
 */
class ObjectToCyviZaConverter(private val collectionAssetUiModelToCyviZaUiModelConverter: CollectionAssetToCyviZaConverter) : Transformer<Any, CyviZaUiModel>() {

    override fun transform(toBeTransformed: Any): CyviZaUiModel {
        // The is check smart-casts the input, so the delegate receives it typed as
        // CollectionAssetUiModel with no explicit cast.
        return if (toBeTransformed is CollectionAssetUiModel) {
            collectionAssetUiModelToCyviZaUiModelConverter.transform(toBeTransformed)
        } else {
            CyviZaUiModel(false, null)
        }
    }
}
