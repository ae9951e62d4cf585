/*
 * Merges page and rail render hints with a live channel tile into one stream of
 * ActionsMenuTileWithRenderHint values. The page id decides which repository is observed. Each
 * result that repository emits is mapped to one output value. The tile is fetched again by the
 * params' service key for every emission.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.PageRepository
import com.dortano.feature.browse.repository.RailRepository
import app.catalog.model.ActionsMenuTileWithRenderHint
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

@Instrumented
internal class GetCachedChannelPageAndRailRenderHintImpl(
    private val pageRepository: PageRepository,
    private val railRepository: RailRepository,
    private val getLiveChannelTile: FetchServiceUseCase
) : GetRailUseCase3 {
    override operator fun invoke(params: GetRailUseCase3.Params): Flow<ActionsMenuTileWithRenderHint> {
        val pageId = params.pageId?.value

        // when a page id is given, read the render hints through the page repository,
        // otherwise read them from the rail repository by rail id alone
        val railFlow = if (pageId?.isNotEmpty() == true) {
            pageRepository.observePageRail(pageId, params.railId.value)
        } else {
            railRepository.observeRailPage(params.railId.value, "")
        }

        return railFlow.mapNotNull { result ->
            val renderHint = when (result) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            // On Failure renderHint is null, so both keys come out null. The emission still goes
            // through, because the lambda ends in a constructor call and never yields null.
            val pageCtaSetKey = renderHint?.pageRenderHint
            val railCtaSetKey = renderHint?.railRenderHint
            // This fetch runs whether the hint result succeeded or failed.
            val liveChannelTile = getLiveChannelTile.fetch(FetchServiceUseCase.FetchKey.ServiceKey(value = params.serviceKey))

            ActionsMenuTileWithRenderHint(
                pageContextMenuCtaSetKey = pageCtaSetKey,
                railContextMenuCtaSetKey = railCtaSetKey,
                tile = liveChannelTile
            )
        }
    }
}
