/*
 * Implements TrackingDelegator by reading item details from pdpArgs and the current value of the
 * shared pdpState flow, then forwarding events to AnalyticsListener or to injected tracker
 * interfaces. The state, pdpArgs and coroutine scope come from the assisted Factory for each
 * screen, and the trackers and use cases come from injection. Trailer status and page-load
 * handling launch on the IO dispatcher inside that scope, so they finish after the call has
 * returned. Page-load handling also writes badge properties back into the shared state.
 */
package com.dortano.legacy.monolith.pdp.delegation.tracking

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.IsTrailerAutoplayEnabled
import com.dortano.legacy.monolith.pdp.epoxy.GetUhdBadgesUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.analytics.event.PdpAnalyticsEvent
import app.home.HomeTab
import app.pdp2.PdpStateDelegation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pdp.analytics.CollectionAssetClickListener
import pdp.analytics.PdpBadgesTracker
import pdp.analytics.PdpCtaTextProvider
import pdp.analytics.PdpTabListener
import pdp.analytics.PlaybackStartListener
import pdp.analytics.TrackPdpAnalyticsLocation
import pdp.series.CollectionsTabType
import util.genre.combineGenreKeys

@Instrumented
class TrackingDelegatorImpl @AssistedInject constructor(
    private val analytics: AnalyticsListener,
    private val getUhdBadgesUseCase: GetUhdBadgesUseCase,
    private val isTrailerAutoplayEnabled: IsTrailerAutoplayEnabled,
    private val dispatcherProvider: DispatcherProvider,
    private val getPageVariant: PdpCtaTextProvider,
    private val trackPageLoad: PdpBadgesTracker,
    private val trackTabLoad: PdpTabListener,
    private val trackTileClick: CollectionAssetClickListener,
    private val trackTrailerStatus: PlaybackStartListener,
    private val trackPdpAnalyticsLocation: TrackPdpAnalyticsLocation,
    @Assisted private val state: PdpStateDelegation,
    @Assisted private val pdpArgs: PdpContent,
    @Assisted private val viewModelScope: CoroutineScope
) : TrackingDelegator {

    /**
     * Holds the badge names from the latest page-load run. Only the coroutine in
     * handlePageLoadAnalyticsEvents writes it, and each call overwrites it.
     */
    private var badgeNames: List<String> = emptyList()

    /**
     * Reports the page location for the tab first, then sends one TabClick event. The event fields
     * come from pdpArgs item details and the state's current asset, and any missing piece becomes
     * null rather than failing.
     */
    override fun trackCollectionClick(collectionsTabType: CollectionsTabType) {
        // This is a safe cast, so any other item type yields null and every field derived from the
        // item is null.
        val itemBasicDetails = pdpArgs.itemBasicDetails as? CollectionAssetUiModel
        trackPdpLocation(state.pdpState.value.pdpArea, collectionsTabType)
        // Reads a snapshot of the state at call time. A null asset leaves the title and access
        // right null.
        val asset = state.pdpState.value.asset?.peekContent()
        val assetTitle = asset?.itemTitle
        val pageVariant = getPageVariant.getCtaText(pdpArgs)
        // Falls back from the variant id to the series id, then to the service key.
        val providerAssetId = itemBasicDetails?.providerVariantId?.takeIf { it.isNotNullOrEmpty() }
            ?: itemBasicDetails?.providerSeriesId?.takeIf { it.isNotNullOrEmpty() }
            ?: itemBasicDetails?.serviceKey?.takeIf { it.isNotNullOrEmpty() }
        // The chain above skips empty ids as well as null ones. For example, variant "" with
        // series "s1" yields "s1", and if all three are empty the contentId is null.
        val assetId = itemBasicDetails?.uuid
        val assetType = itemBasicDetails?.type
        // Takes only the first genre. The full genre and subgenre lists are merged separately into
        // genresAndSubgenres.
        val assetGenre = itemBasicDetails?.genreList?.firstOrNull()
        val assetLabel = combineGenreKeys(itemBasicDetails?.genreList, itemBasicDetails?.subGenreList)
        val channelName = itemBasicDetails?.channelName
        val accessRight = asset?.itemAccessRight
        val movieId = itemBasicDetails?.resolveAssetId()

        analytics.onEvent(
            PdpAnalyticsEvent.TabClick(
                tabType = collectionsTabType,
                showTitle = assetTitle,
                pageVariant = pageVariant,
                contentId = providerAssetId,
                seriesId = assetId,
                contentType = assetType,
                genre = assetGenre,
                genresAndSubgenres = assetLabel,
                channel = channelName,
                episodeAvailability = accessRight,
                unboundId = movieId
            )
        )
    }

    /**
     * Returns without tracking when pdpArgs has no item details. The HERO area uses the overload
     * without a tab type, so collectionsTabType is ignored there.
     */
    override fun trackPdpLocation(area: HomeTab, collectionsTabType: CollectionsTabType?) {
        val itemBasicDetails = pdpArgs.itemBasicDetails ?: return

        if (area == HomeTab.HERO) {
            trackPdpAnalyticsLocation.trackTabSelected(itemBasicDetails)
        } else {
            trackPdpAnalyticsLocation.trackTabSelected(itemBasicDetails, collectionsTabType)
        }
    }

    /**
     * Delegates directly and passes the state flow itself rather than a snapshot of its value.
     */
    override fun trackAssetTileClick(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        position: Int,
        itemsPerLine: Int,
        pageVariant: String?
    ) = trackTileClick.trackCollectionAssetClick(
        type,
        asset,
        position,
        itemsPerLine,
        state.pdpState,
        pageVariant
    )

    override fun handleTrailerStatus(type: app.analytics.event.PdpAnalyticsEvent.TrailerStatus.TrailerEventType, playbackDuration: Duration?) {
        // Runs on the IO dispatcher. The autoplay check happens inside the coroutine, so nothing
        // is tracked when autoplay is disabled, and the asset is read when the coroutine runs
        // rather than at call time.
        viewModelScope.launch(dispatcherProvider.io()) {
            if (!isTrailerAutoplayEnabled.isEnabled()) return@launch
            val collectionAsset = pdpArgs.itemBasicDetails as? CollectionAssetUiModel
            val asset = state.pdpState.value.asset?.peekContent()
            trackTrailerStatus.trackPlaybackStart(type, collectionAsset, asset, playbackDuration)
        }
    }

    override fun trackTabLoad(collectionsTabType: CollectionsTabType) {
        // Here trackTabLoad refers to the injected PdpTabListener property, not this method,
        // because a bare name followed by a call resolves to the property.
        trackTabLoad.onTabStateChanged(
            collectionsTabType = collectionsTabType,
            pdpArgs = pdpArgs,
            pdpState = state.pdpState
        )
    }

    override fun handlePageLoadAnalyticsEvents() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Badging is null when item details are absent. The result maps badge keys to their
            // properties.
            val uhdBadgesMap = getUhdBadgesUseCase(
                GetUhdBadgesUseCase.Params(assetBadging = pdpArgs.itemBasicDetails?.itemBadging)
            )

            // Keys become the tracked badge names and values become the state's
            // uhdBadgesProperties. Both come from the same map, so analytics and state agree.
            badgeNames = uhdBadgesMap.keys.map { it.value }
            // update applies copy to the flow's current value and keeps all other state fields.
            state.pdpState.update { it.copy(uhdBadgesProperties = uhdBadgesMap.values.toList()) }
            trackPageLoad.trackUhdBadges(pdpArgs, badgeNames)
        }
    }

    /**
     * Callers supply the state, pdpArgs and scope for each screen. Cancelling that scope cancels
     * any pending trailer and page-load coroutines launched above.
     */
    @AssistedFactory
    interface Factory {

        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope
        ): TrackingDelegatorImpl
    }
}
