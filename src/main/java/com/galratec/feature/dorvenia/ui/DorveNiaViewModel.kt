/*
 * A Hilt view model that loads tiles either as a whole rail or as one tile and publishes them as
 * state, stopping the tracking controller with Finished or Failed on each emission. Rail tiles go
 * from the repository through the recommendations hydrator with flatMapLatest, so a new repository
 * emission cancels the hydration still running. An empty result or a null tile sends a
 * LoadingFailed effect and leaves state unchanged. Sponsor events, My Stuff toggles and player
 * queue lookups are separate paths, and from construction on, sponsor tracking is reset whenever
 * ads are hidden.
 */
package com.galratec.feature.dorvenia.ui

import androidx.lifecycle.viewModelScope
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.emptyItemList
import com.dortano.core.lazyload.fromList
import com.dortano.feature.browse.ui.sponsor.AssetCampaign
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.StringViewId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import collections.cta.CollectionsCtaSetUiModel
import app.pagetype.PageType
import common.result.Result
import app.catalog.model.PageSource
import tracking2.TrackingController
import kotlin.time.Duration.Companion.milliseconds

@HiltViewModel
public class DorveNiaViewModel @Inject constructor(
    private val dorveNiaItemsRepository: DorveNiaItemsRepository,
    private val recommendationsHydrator: DorveNiaRecommendationsHydrator,
    private val playerEngineQueueStateProvider: PlayerEngineQueueStateProvider,
    private val trackingController: TrackingController,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase,
    private val callOnMyStuffError: CallOnMyStuffError,
    private val sponsorTrackingHandler: SponsorTrackingHandler,
    private val adsVisibilityProvider: AdsVisibilityProvider,
) : BaseReducerMviViewModel<DorveNiaEvent, DorveNiaEffect, DorveNiaState>(
    initialState = DorveNiaState()
) {

    /**
     * Holds the index last stored in state by fetchRailTiles; it starts at 0.
     */
    private var selectedTileIndex: Int = 0

    init {
        // Started in init so the visibility collection runs for the whole lifetime of
        // viewModelScope.
        resetSponsorTrackingWhenHidden()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    public fun fetchRailTiles(tileId: String, pageId: String?) {
        // Each call launches its own collector, and earlier ones are not cancelled here, so
        // repeated calls keep collecting side by side.
        viewModelScope.launch {
            dorveNiaItemsRepository.observeRailTiles(pageId)
                .flatMapLatest { tiles ->
                    recommendationsHydrator.hydrate(tiles ?: emptyItemList())
                }
                .collectLatest { tiles: LazyItemList<DorveNiaUiModel> ->
                    if (tiles.isEmpty()) {
                        // An empty list counts as a failure: the effect is sent, tracking stops
                        // with Failed, and the previous data stays in state.
                        sendEffect(DorveNiaEffect.LoadingFailed)
                        trackingController.stop(TrackingController.Status.Failed)
                        return@collectLatest
                    }
                    // Every non-empty emission stops tracking with Finished again, not only the
                    // first.
                    trackingController.stop(TrackingController.Status.Finished)
                    // Fall back to the first tile when the requested one is not in the rail
                    val index = tiles.indexOfFirst { it.key == tileId }.takeIf { it >= 0 } ?: 0
                    // For keys [a, b, c] and tileId "c", the index is 2; for tileId "z",
                    // indexOfFirst gives -1, takeIf turns it into null, and the index becomes 0.
                    selectedTileIndex = index
                    updateState {
                        // pageSource is derived only when pageId is non-null, otherwise it is set
                        // to null.
                        copy(
                            data = tiles,
                            selectedIndex = index,
                            pageSource = pageId?.let { PageSource.fromPageId(it) },
                        )
                    }
                }
        }
    }

    /**
     * The single model is wrapped as a one-item loaded list keyed by tileId; this copy leaves
     * selectedIndex and pageSource as they were.
     */
    public fun fetchTile(tileId: String) {
        viewModelScope.launch {
            dorveNiaItemsRepository.observeTile(tileId)
                .collectLatest { model: DorveNiaUiModel? ->
                    if (model == null) {
                        sendEffect(DorveNiaEffect.LoadingFailed)
                        trackingController.stop(TrackingController.Status.Failed)
                        return@collectLatest
                    }
                    trackingController.stop(TrackingController.Status.Finished)
                    updateState {
                        copy(
                            data = fromList(
                                listOf(
                                    LazyItem.LoadedItem(
                                        key = tileId,
                                        value = model,
                                    ),
                                ),
                            ),
                        )
                    }
                }
        }
    }

    // Ids missing from the order list are moved to the end
    public fun getOrderedTileIds(tileIds: List<String>, order: List<String>): List<String> =
        tileIds.sortedBy { id -> order.indexOf(id).takeIf { it >= 0 } ?: Int.MAX_VALUE }

    /**
     * Each emission of the provider's states is mapped to the value keyed by StringViewId(viewId).
     */
    public fun getPlayerEngineState(viewId: String): Flow<QueueState?> =
        playerEngineQueueStateProvider.states.map { states ->
            states[StringViewId(viewId)]
        }

    /**
     * For an impression at event.position 0, position 1 is tracked; clicks carry no position.
     */
    public fun handleAdsEvent(event: DorveNiaEvent.Ads) {
        viewModelScope.launch {
            when (event) {
                is DorveNiaEvent.Ads.Impression -> sponsorTrackingHandler.trackImpression(
                    AssetCampaign(event.campaignId),
                    PageType.DorveNia,
                    // Tracked positions are 1-based
                    event.position + 1,
                )

                is DorveNiaEvent.Ads.Click -> sponsorTrackingHandler.trackClick(
                    AssetCampaign(event.campaignId),
                    PageType.DorveNia,
                )
            }
        }
    }

    public fun handleMyStuffClick(
        myStuffCta: CollectionsCtaSetUiModel.Type.MyStuff,
        unboundId: String,
        model: DorveNiaUiModel,
    ) {
        viewModelScope.launch {
            // Each click launches its own coroutine, so rapid clicks each run after their own 500
            // ms delay and are not merged.
            delay(500.milliseconds)
            // The direction comes from the CTA's isInMyStuff value at click time: false adds, true
            // removes.
            if (!myStuffCta.isInMyStuff) {
                val result = addToMyStuffUseCase.execute(AddToMyStuffUseCase.Params(unboundId))
                // Only a Failure result reaches the error handler, with isRemoval telling it which
                // action failed.
                if (result is Result.Failure) {
                    onMyStuffError(unboundId, model.title, isRemoval = false)
                }
            } else {
                val result = removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase.Params(unboundId))
                if (result is Result.Failure) {
                    onMyStuffError(unboundId, model.title, isRemoval = true)
                }
            }
        }
    }

    /**
     * Forwards to the injected callOnMyStuffError, which is invoked as a function.
     */
    private suspend fun onMyStuffError(unboundId: String, title: String, isRemoval: Boolean) {
        callOnMyStuffError(unboundId, title, isRemoval)
    }

    private fun resetSponsorTrackingWhenHidden() {
        viewModelScope.launch {
            // This collect suspends for as long as the scope lives, and every false emission,
            // repeated ones included, calls reset.
            adsVisibilityProvider.isVisible.collect { visible ->
                if (!visible) {
                    sponsorTrackingHandler.reset()
                }
            }
        }
    }
}
