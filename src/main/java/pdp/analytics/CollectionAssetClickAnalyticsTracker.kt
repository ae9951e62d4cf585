package pdp.analytics

import assetids.getProviderSeriesId
import assetids.getProviderVariantId
import com.selnelix.corecomponents.view.collections.getAssetTypeName
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.analytics.event.AnalyticsEvent2
import genres.combineGenreKeys
import kotlinx.coroutines.flow.e0_2
import pdp.series.CollectionsTabType
import java.util.Locale

/**
 * Sends one TileClick event per click, taking title and content id from the PDP's own asset and
 * the rest from the clicked tile.
 */
class CollectionAssetClickAnalyticsTracker(
    private val analyticsTracker: AnalyticsListener,
) : CollectionAssetClickListener {
    override fun trackCollectionAssetClick(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        position: Int,
        itemsPerLine: Int,
        pdpState: e0_2<PdpState>,
        pageVariant: String?,
    ) {
        // The page title and producer id come from the PDP asset, not the clicked tile, so they
        // are null while the PDP asset is unloaded.
        val atomAsset = pdpState.value.asset?.peekContent()
        analyticsTracker.onEvent2(
            AnalyticsEvent2.TileClick(
                collectionsTabType = type,
                assetName = atomAsset?.itemTitle,
                producerAssetId = atomAsset?.itemContentId,
                providerVariantId = getProviderVariantId(asset),
                providerSeriesId = getProviderSeriesId(asset),
                atomParentAssetId = asset.title ?: "",
                atomAssetType = asset.type,
                atomAssetGenres = asset.genreList?.joinToString() ?: "",
                atomAssetSubgenres = combineGenreKeys(asset.genreList, asset.subGenreList),
                channelName = asset.channelName,
                assetAccessRights = asset.itemAccessRight,
                railPosition = position,
                railName = type.name.lowercase(Locale.getDefault()),
                railSize = itemsPerLine,
                railId = asset.railId ?: "",
                atomAssetId = resolveAssetId(asset),
                atomAssetName = getAssetTypeName(asset),
                editorialTitle = pageVariant,
            ),
        )
    }
}
