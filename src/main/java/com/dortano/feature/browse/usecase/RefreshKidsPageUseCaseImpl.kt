/*
 * Pull-to-refresh for the kids page. It takes the first emitted kids browse node id and clears
 * that page's cache. A null id ends the call without clearing anything.
 */
package com.dortano.feature.browse.usecase

import catalog.Page
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.first

@Instrumented
internal class RefreshKidsPageUseCaseImpl(
    private val getKidsBrowseNodeIdUseCase: GetKidsBrowseNodeIdUseCase,
    private val retryPageUseCase: ClearPageCacheUseCase
) : PullToRefreshCollection {
    override suspend fun execute() {
        val nodeId = getKidsBrowseNodeIdUseCase().first() ?: return

        retryPageUseCase.execute(ClearPageCacheUseCase.PageParams(Page.Id(nodeId)))
    }
}
