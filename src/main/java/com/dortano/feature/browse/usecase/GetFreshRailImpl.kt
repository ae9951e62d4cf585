/*
 * Builds a rail lookup key from the requested content, page, tile, action and expanded tile count,
 * then asks the repository for a stream of rail results. GetFreshRailImpl.invoke produces the key
 * and Store read request and wraps the repository flow in RailFlow. RailFlow re-emits each
 * upstream result one for one, so callers only ever receive a non-null rail or a failure.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Actions
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RailRepository
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
class GetFreshRailImpl(
    private val repository: RailRepository,
    private val createGetRailInput: CreateGetRailInput,
) : ExpandTileUseCase {
    override suspend fun invoke(
        id: RailDefinition.ContentId,
        pageId: String?,
        tileId: String?,
        action: Actions.ActionType,
        expandedTileCount: Int?,
    ): Flow<Result<RailDefinition, Throwable>> {
        val input = createGetRailInput(
            id,
            tileId?.let { Content.Id(it) },
            pageId,
            action = action,
            expandedTileCount = expandedTileCount,
        )
        // With refresh = true, Store emits any cached value and also triggers a fetch from the
        // source, so collectors may see more than one result.
        val request = StoreReadRequest.cached(key = input, refresh = true)
        return RailFlow(repository.observeRailRequest(request))
    }

    // Maps the repository's results, turning a missing rail into a failure.
    @Instrumented
    class RailFlow(
        private val upstream: Flow<Result<out RailDefinition?, Throwable>>,
    ) : Flow<Result<RailDefinition, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<RailDefinition, Throwable>>) {
            upstream.collect {
                collector.emit(
                    when (it) {
                        is Result.Success -> {
                            // A success carrying no rail becomes a failure here, which lets the
                            // declared element type drop the nullable rail.
                            if (it.value == null) {
                                Result.Failure(IllegalStateException("Rail is null"))
                            } else {
                                Result.Success(it.value as RailDefinition)
                            }
                        }

                        is Result.Failure -> Result.Failure(it.error)
                    },
                )
            }
        }
    }
}
