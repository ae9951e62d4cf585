/*
 * Loads the search landing page whose id comes from configuration, as a flow that emits once. A
 * blank id is logged, and the fetch is skipped. A failed fetch is logged and becomes null.
 */
package com.dortano.feature.search.usecase

import app.catalog.model.ContentItem
import app.provider.Provider
import app.report.ErrorReport
import com.dortano.feature.browse.usecase.GetTileUseCase2
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.Log

internal class GetEmptySearchGroupImpl(
    private val configs: Provider,
    private val getPageUseCase: GetTileUseCase2,
) : EmptySearchGroupUseCase {

    private fun blankNodeIdMessage(): String =
        "Search landing page node id is blank"

    override fun invoke(): Flow<ContentItem?> {
        // The id is read when invoke is called, not when the flow is collected. A returned flow
        // therefore keeps the id it started with.
        val pageId = configs.get().search.pageId
        // A whitespace-only id also counts as blank.
        if (pageId.isBlank()) {
            Log.error(
                marker = ErrorReport(),
                throwable = IllegalArgumentException("Page id is blank"),
                tag = "Search",
            ) { blankNodeIdMessage() }
            return flowOf(null)
        }
        // The fetch runs inside flow, so each new collector triggers a fresh call.
        return flow { emit(getPageUseCase.invoke(params = GetTileUseCase2.Params(id = ContentItem.Id(pageId)))) }
            .map { page ->
                when (page) {
                    is Result.Success -> page.value
                    is Result.Failure -> {
                        Log.error(
                            marker = ErrorReport(),
                            throwable = Throwable("Page \"$pageId\" not found", page.error),
                            tag = "Search",
                        ) { "Page \"$pageId\" not found" }
                        null
                    }
                }
            }
            .distinctUntilChanged()
    }
}
