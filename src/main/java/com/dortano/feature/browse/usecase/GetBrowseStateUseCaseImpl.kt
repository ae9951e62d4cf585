/*
 * Exposes the watchlist rail as an observable stream, delegating entirely to the rail repository.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RailRepository
import common.result.Result
import kotlinx.coroutines.flow.Flow

@Instrumented
class GetBrowseStateUseCaseImpl(
    private val repository: RailRepository,
) : GetRailFlowUseCase {
    override fun invoke(): Flow<Result<RailDefinition, Throwable>> {
        // Returns the repository's flow unchanged, with no mapping, caching or error handling
        // here.
        return repository.observeRailLink(LinkType.Watchlist)
    }
}
