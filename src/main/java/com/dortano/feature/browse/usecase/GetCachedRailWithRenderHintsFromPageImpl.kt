/*
 * Streams one rail from the page repository and, when the view-history flag is on, swaps each
 * successful rail for its view-history-enriched version. Failures and successes with no value pass
 * through untouched.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailWithRenderHint
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricher
import com.dortano.feature.browse.repository.PageRepository
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import common.result.Result

class GetCachedRailWithRenderHintsFromPageImpl(
    private val repository: PageRepository,
    private val viewHistoryEnricher: ViewHistoryEnricher,
    private val featureFlags: FeatureFlags,
) : GetCachedRailWithRenderHintsFromPage {
    /**
     * Only the rail id is unwrapped to its raw value; the page id goes to the repository as is.
     */
    override fun invoke(params: GetCachedRailWithRenderHintsFromPage.Params): Flow<Result<RailWithRenderHint, Throwable>> =
        repository.observeRail(
            railId = params.railId.value,
            pageId = params.pageId
        ).enrichViewHistory()

    /**
     * The flag is read once, when invoke builds the flow, not for each emission; flatMapLatest
     * cancels any unfinished enrichment when the repository emits again.
     */
    private fun Flow<Result<RailWithRenderHint, Throwable>>.enrichViewHistory(): Flow<Result<RailWithRenderHint, Throwable>> =
        if (!featureFlags.isEnabled(FeatureFlag2.ViewHistoryOverrides)) this
        else
            this.flatMapLatest { railResponse ->
                when (railResponse) {
                    is Result.Failure -> flowOf(railResponse)
                    is Result.Success -> {
                        val railWithHint = railResponse.value
                        if (railWithHint == null) flowOf(railResponse)
                        else viewHistoryEnricher
                            .enrichRail(railWithHint.rail)
                            .map {
                            // Only the rail field is replaced, so the render hint from the
                            // original emission is kept.
                            Result.Success(railWithHint.copy(rail = it))
                        }
                    }
                }
            }
}
