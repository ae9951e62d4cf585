/*
 * Flattens one collection rail into section items: a title item comes first when the rail has a
 * title, then one asset item per rail entry. Each asset is built by the injected transformer and
 * stamped with the rail's title.
 */
package app.collections

import app.collection.model.CollectionsData
import com.selnelix.domain.common.Transformer
import com.dortano.core.common.Converter2
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.CollectionRail

/**
 * Mapper class to map [CollectionRail] object to a List of [CollectionsData.CollectionSection.SectionItem]
 */
class CollectionItemsMapper(
    private val assetUiModelConverter: Transformer<Any, CollectionAssetUiModel>,
) : Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>> {

    override fun convert(value: CollectionRail): List<CollectionsData.CollectionSection.SectionItem> {
        val sectionItems = mutableListOf<CollectionsData.CollectionSection.SectionItem>()

        // Asset indexes count only data entries and start at 0 whether or not a title item was
        // added, so the rail "Extras" with two entries gives [Title, Asset 0, Asset 1].
        if (value.title.isNotBlank()) {
            sectionItems.add(CollectionsData.CollectionSection.SectionItem.TitleItem(value.title))
        }

        value.data
            .map { assetUiModelConverter.transform(it) }
            .forEachIndexed { index, model ->
                model.railTitle = value.title
                sectionItems.add(CollectionsData.CollectionSection.SectionItem.AssetItem(model, index))
            }

        // Returns a copy, so callers do not hold the working list.
        return sectionItems.toList()
    }
}
