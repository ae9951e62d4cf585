package app.collection.mapper

import collection.AssetBase
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import pdp.series.Episode
import pdp.series.Recommendation
import pdp.series.Shortform

/**
 * Turns any asset the PDP lists (its episodes, recommendations, collection rails' items, shortform
 * and My TV items) into the shared tile UI model, through the converter for its type (in no file;
 * written from its callers: MapEpisodesList, RecommendationsUiMapper and CollectionItemsMapper).
 */
class AnyToCollectionAssetUiModelConverter(
    private val episodeConverter: Transformer<Episode, CollectionAssetUiModel>,
    private val recommendationConverter: Transformer<Recommendation, CollectionAssetUiModel>,
    private val shortformConverter: Transformer<Shortform, CollectionAssetUiModel>,
    private val myTvItemConverter: Transformer<MyTvItem, CollectionAssetUiModel>,
    private val assetBaseConverter: Transformer<AssetBase, CollectionAssetUiModel>,
) : Transformer<Any, CollectionAssetUiModel>() {

    override fun transform(toBeTransformed: Any): CollectionAssetUiModel =
        when (toBeTransformed) {
            is Episode -> episodeConverter.transform(toBeTransformed)
            is Recommendation -> recommendationConverter.transform(toBeTransformed)
            is Shortform -> shortformConverter.transform(toBeTransformed)
            is MyTvItem -> myTvItemConverter.transform(toBeTransformed)
            is AssetBase -> assetBaseConverter.transform(toBeTransformed)
            else -> throw IllegalArgumentException("No CollectionAssetUiModel converter for ${toBeTransformed::class.java.name}")
        }
}
