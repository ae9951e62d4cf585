/*
 * Refreshes a rail through the refresh URL in its metadata actions and passes the account's
 * discovery, play-out and account segments along with it. Without a usable URL it logs and returns
 * null, and no segment use case or repository call runs. Otherwise it gathers the three segment
 * sets in turn and returns whatever the repository's refreshRail produces.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import catalog.Page
import app.report.ErrorReport
import common.result.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.RefreshRailInput
import com.dortano.feature.browse.repository.RailRepository
import logging.Log

@Instrumented
class RefreshRailImpl(
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val railRepository: RailRepository,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : GetRailTilesUseCase {
    override suspend fun invoke(
        rail: RailDefinition,
        pageId: ContentItem.Id?,
        expandedTileCount: Int?,
    ): Result<RailDefinition, Throwable>? {
        val railRefreshUrl = rail.metadata.actions?.refresh
        // Covers both a missing actions block or refresh value and an empty or whitespace-only
        // URL, so null here means "not refreshable" rather than a failure.
        if (railRefreshUrl.isNullOrBlank()) {
            Log.info(ErrorReport(), tag = "Browse") { "Rail ${rail.id} with missing refresh url" }
            return null
        }
        val railContentId = rail.id
        // Segments are fetched only after the URL check passes, in this order: discovery,
        // play-out, then account.
        val contentDiscoSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()
        return railRepository.refreshRail(
            RefreshRailInput(
                id = railContentId,
                pageId = pageId?.let { Page.Id(it.value) },
                url = railRefreshUrl,
                discoveryContentSegments = contentDiscoSegments,
                playOutContentSegments = playOutSegments,
                accountSegments = accountSegments,
                expandedTileCount = expandedTileCount,
            ),
        )
    }
}
