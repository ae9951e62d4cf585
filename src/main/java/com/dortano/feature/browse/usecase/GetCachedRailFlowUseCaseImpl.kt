/*
 * Builds a rail's page as a flow by refreshing the rail from the repository by id and context.
 * When the view-history flag is on, each successful rail is swapped for the enricher's stream of
 * enriched rails, while failures pass through unchanged.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricher
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RailRepository
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

@Instrumented
class GetCachedRailFlowUseCaseImpl(
    private val repository: RailRepository,
    private val viewHistoryEnricher: ViewHistoryEnricher,
    private val featureFlags: FeatureFlags,
) : GetPageUseCase {
    override fun getPage(params: GetPageUseCase.Params): Flow<Result<RailDefinition, Throwable>> =
        repository.refreshRailById(
            params.id,
            params.context,
        ).enrichViewHistory()

    private fun Flow<Result<RailDefinition, Throwable>>.enrichViewHistory(): Flow<Result<RailDefinition, Throwable>> =
        if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
            // When the repository emits a newer result, flatMapLatest cancels the enrichment
            // stream of the previous one.
            flatMapLatest { result ->
                when (result) {
                    is Result.Success -> {
                        viewHistoryEnricher.enrichRail(result.value).map { Result.Success(it) }
                    }
                    is Result.Failure -> {
                        // A one-item flow lets the error reach collectors with no enrichment.
                        flowOf(Result.Failure(result.error))
                    }
                }
            }
        } else {
            this
        }
}
