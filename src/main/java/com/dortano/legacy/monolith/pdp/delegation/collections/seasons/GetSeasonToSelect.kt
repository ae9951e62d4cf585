/*
 * Chooses which season the page opens on from the selector list, normally its first entry.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.SeasonSelector
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.StateFlow
import pdp.series.Season
import watchnext.state.WatchNextState

@Instrumented
class GetSeasonToSelect {
    fun selectSeason(
        pdpState: StateFlow<PdpState>,
        seasonSelectorList: List<SeasonSelector>,
        reverseOrder: Boolean,
        accessRight: AssetAccessRight?,
    ): Season? {
        val isNotEntitled = accessRight != AssetAccessRight.FULL
        // Reads the series watch-next stream position only when the watch-next state holds data;
        // any other state or missing value counts as 0.
        val watchNextStreamPosition = (pdpState.value
            .watchNowState
            ?.seriesWatchNext as? WatchNextState.Data)
            ?.watchNext
            ?.streamPosition ?: 0
        val justAddedToWatchList = watchNextStreamPosition > 0

        // This branch needs access other than FULL (null included), reverse order and a position
        // above 0. For example, null access, reverse order and position 120 give the first
        // non-free season, or null if there is none.
        if (isNotEntitled && reverseOrder && justAddedToWatchList) {
            // Skip the synthetic free episodes season
            val seasonToSelect = seasonSelectorList.firstOrNull {
                it.season.type != "free_episodes_season"
            }
            return seasonToSelect?.season
        }
        return seasonSelectorList.firstOrNull()?.season
    }
}
