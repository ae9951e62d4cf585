/*
 * Rewrites the watch-now call-to-action in the shared product-page state from an item's basic
 * details. Its label is replaced through the season selector mapper only for series that meet the
 * condition read from the current state. Otherwise the existing label is kept.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper
import kotlinx.coroutines.flow.update
import app.pdp2.PdpStateDelegation
import watchnext.state.WatchNextState

@Instrumented
internal class DetailsActionImpl(
    private val getLabelInfoForUnwatchSeries: SeasonSelectorUiMapper,
) : DetailsAction {
    override
    fun applyDetails(
        asset: ItemBasicDetails,
        collectionsData: CollectionsData,
        shouldShowWatchNowButton: Boolean,
        state: PdpStateDelegation,
    ) {
        // Non-premium series in the watch-next error state take their label from the collections data
        val isUnwatchSeries = state.pdpState.value.watchNowState?.seriesWatchNext is WatchNextState.Error &&
            asset.isSeries && !asset.isPremiumAsset
        // The condition above is read before this update starts. update reruns its lambda if the
        // state changed in the meantime, but it does not recompute that condition.
        state.pdpState.update {
            // If watchNow is null, the safe call leaves it null, so the label and
            // shouldShowWatchNowButton are not applied, while isUpcoming is still written.
            it.copy(
                ctaButtonsData = it.ctaButtonsData.copy(
                    watchNow = it.ctaButtonsData.watchNow?.copy(
                        labelInfo = if (isUnwatchSeries) getLabelInfoForUnwatchSeries.map(collectionsData, asset.isUpcoming) else it.ctaButtonsData.watchNow.labelInfo,
                        shouldShowWatchNowButton = shouldShowWatchNowButton,
                    ),
                    isUpcoming = asset.isUpcoming,
                ),
            )
        }
    }
}
