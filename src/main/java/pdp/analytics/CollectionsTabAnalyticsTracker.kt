/*
 * Builds one TabLoad analytics event each time a collections tab state change is reported, and
 * sends it to the AnalyticsListener. Show data comes from the page arguments, while the title and
 * access right come from the asset in the current page state. The more-like-this and extras rails
 * are converted item by item through the injected mapper. Only the state's current value is read;
 * the flow is not collected.
 */
package pdp.analytics

import app.collection.model.CollectionsData
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.Converter2
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.analytics.event.PdpAnalyticsEvent
import util.genre.combineGenreKeys
import kotlinx.coroutines.flow.MutableStateFlow
import pdp.series.CollectionsTabType

/**
 * The mapper converts each asset item of both rails into the event's content item shape.
 */
class CollectionsTabAnalyticsTracker(
    private val analyticsTracker: AnalyticsListener,
    private val contentItemMapper: @JvmSuppressWildcards Converter2<CollectionsData.CollectionSection.SectionItem.AssetItem, PdpAnalyticsEvent.PdpAnalyticsEventContentItem>,
) : PdpTabListener {
    override fun onTabStateChanged(
        collectionsTabType: CollectionsTabType,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // This is a safe cast. When the page arguments hold another kind of item, pdpContent is
        // null and every field read from it below is sent as null.
        val pdpContent = pdpArgs.itemBasicDetails as? CollectionAssetUiModel
        val atomAsset = pdpState.value.asset?.peekContent()

        // filterIsInstance drops non-asset entries, and a missing section or item list yields an
        // empty list. The event therefore always receives lists, never null.
        val moreLikeThis =
            pdpState.value.collectionsData?.moreLikeThisItems?.items?.filterIsInstance<CollectionsData.CollectionSection.SectionItem.AssetItem>()
                ?: emptyList()
        val classicBingeItems = pdpState.value.collectionsData?.extras?.items?.filterIsInstance<CollectionsData.CollectionSection.SectionItem.AssetItem>()
            ?: emptyList()

        // seriesId is taken from uuid, not providerSeriesId. genre stays null, not empty, when the
        // item has no genre list.
        analyticsTracker.onEvent(
            PdpAnalyticsEvent.TabLoad(
                tabType = collectionsTabType,
                showTitle = atomAsset?.itemTitle,
                // First non-empty of variant id, series id and service key
                contentId = pdpContent?.providerVariantId.takeIf { it.isNotNullOrEmpty() }
                    ?: pdpContent?.providerSeriesId.takeIf { it.isNotNullOrEmpty() }
                    ?: pdpContent?.serviceKey.takeIf { it.isNotNullOrEmpty() },
                seriesId = pdpContent?.uuid,
                contentType = pdpContent?.type,
                genre = pdpContent?.genreList?.joinToString(),
                genresAndSubgenres = combineGenreKeys(
                    pdpContent?.genreList,
                    pdpContent?.subGenreList,
                ),
                channel = pdpContent?.channelName,
                episodeAvailability = atomAsset?.itemAccessRight,
                moreLikeThis = moreLikeThis.map { contentItemMapper.convert(it) },
                extras = classicBingeItems.map { contentItemMapper.convert(it) },
            ),
        )
    }
}
