/*
 * Turns a click on a collection tile into one TileClick analytics event and hands it to the
 * injected AnalyticsListener. Tile fields come from the clicked CollectionAssetUiModel. The parent
 * title and id come from whatever asset the page state holds at call time.
 */
package pdp.analytics

import com.selnelix.corecomponents.view.collections.getAssetTypeName
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.analytics.event.PdpAnalyticsEvent
import util.genre.combineGenreKeys
import kotlinx.coroutines.flow.MutableStateFlow
import pdp.series.CollectionsTabType
import java.util.Locale

/**
 * Depends on nothing but the listener and keeps no state, so each click produces exactly one
 * onEvent call.
 */
class CollectionAssetClickAnalyticsTracker(
    private val analyticsTracker: AnalyticsListener,
) : CollectionAssetClickListener {
    override fun trackCollectionAssetClick(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        position: Int,
        itemsPerLine: Int,
        pdpState: MutableStateFlow<PdpState>,
        pageVariant: String?,
    ) {
        // Reads only the state's current value, so an absent asset leaves parentTitle and parentId
        // null instead of failing.
        val atomAsset = pdpState.value.asset?.peekContent()
        // A missing title, genre list or rail id becomes an empty string, while other absent
        // fields stay null. Genres join with ", ", so [Drama, Comedy] gives "Drama, Comedy".
        // railName lowercases the tab enum name with Locale.ROOT so the result does not depend on
        // the device language.
        analyticsTracker.onEvent(
            PdpAnalyticsEvent.TileClick(
                tabType = type,
                parentTitle = atomAsset?.itemTitle,
                parentId = atomAsset?.itemContentId,
                contentId = asset.providerVariantId,
                seriesId = asset.providerSeriesId,
                showTitle = asset.title ?: "",
                contentType = asset.type,
                genre = asset.genreList?.joinToString() ?: "",
                genresAndSubgenres = combineGenreKeys(asset.genreList, asset.subGenreList),
                channel = asset.channelName,
                episodeAvailability = asset.itemAccessRight,
                position = position,
                railName = type.name.lowercase(Locale.ROOT),
                itemsPerLine = itemsPerLine,
                railId = asset.railId ?: "",
                unboundId = asset.resolveAssetId(),
                tileType = asset.getAssetTypeName(),
                pageVariant = pageVariant,
            ),
        )
    }
}
