/*
 * Converts recommendations into a more-like-this section. Each one becomes an asset UI model
 * through the injected transformer and is wrapped with its zero-based index.
 */
package app.collections

import app.collection.model.CollectionsData
import com.selnelix.domain.common.Transformer
import com.dortano.core.common.Converter2
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Recommendation

/**
 * Mapper class for [pdp.series.Recommendation] to [CollectionsData.CollectionSection]
 */
class RecommendationsUiMapper(
    private val assetUiModelConverter: Transformer<Any, CollectionAssetUiModel>,
) : Converter2<List<Recommendation>, CollectionsData.CollectionSection.MoreLikeThisSection> {

    override fun convert(value: List<Recommendation>): CollectionsData.CollectionSection.MoreLikeThisSection {
        val collectionItems = mutableListOf<CollectionsData.CollectionSection.SectionItem>()

        // Input order is kept, so the third recommendation becomes asset index 2. No title item or
        // rail title is added, and an empty list gives a section with no items.
        value
            .map { assetUiModelConverter.transform(it) }
            .forEachIndexed { index, model ->
                collectionItems.add(CollectionsData.CollectionSection.SectionItem.AssetItem(model, index))
            }

        return CollectionsData.CollectionSection.MoreLikeThisSection(items = collectionItems.toList())
    }
}
