/*
 * Builds the rail shown when a search returns nothing. It watches the cached menu without forcing
 * a refresh. For each menu emission, it maps the requested content format to a menu alias and
 * finds the matching item under the "search" group. It then expands that item's node id into a
 * rail through RailExpansionUseCase. Lookup and expansion errors arrive as Result.Failure values
 * in the flow rather than as thrown exceptions.
 */
package com.dortano.feature.search.usecase

import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.Log2
import com.dortano.core.menu.models.Menu
import search.ContentFormat

/**
 * Observes the menu and returns the [CollectionRail] for the corresponding format.
 */
@Instrumented
class GetNoResultsCollectionUseCaseImpl(
    private val menuRepository: MenuRepository,
    private val getRailUseCase: RailExpansionUseCase,
) : GetFormattedSearchRailUseCase {
    override fun invoke(
        params: GetFormattedSearchRailUseCase.Params,
    ): Flow<Result<CollectionRail, Throwable>> {
        val menuFlow = menuRepository.observeMenu(FetchMode.CachedFetch(refresh = false))
        // flatMapMerge keeps the rail flows from earlier menu emissions collecting alongside newer
        // ones, so later menu updates do not cancel earlier lookups.
        return menuFlow.flatMapMerge { menu ->
            val contentFormatMenuAlias = noResultsKey(params.format)

            // A null menu and an alias absent from the menu both give null here, which leads to
            // the failure branch below.
            val noResultsNodeId = menu?.findNoResultsNodeId(contentFormatMenuAlias)

            if (noResultsNodeId != null) {
                getRailUseCase(
                    RailExpansionUseCase.Params(
                        id = RailDefinition.ContentId.create(noResultsNodeId),
                        null,
                        null,
                        railMode = BrowseLayout.Search,
                    ),
                ).map { rail ->
                    when (rail) {
                        is Result.Success -> {
                            // A successful expansion that is not a CollectionRail is logged and
                            // turned into a NoSuchElementException failure.
                            if (rail.value is CollectionRail) {
                                Result.Success(rail.value as CollectionRail)
                            } else {
                                NoSuchElementException("Rail $noResultsNodeId not found").also {
                                    Log2.error(ErrorReport(), it, "Search") { "Couldn't fetch rail" }
                                }.let { Result.Failure(it) }
                            }
                        }
                        is Result.Failure -> {
                            // The wrapping Throwable is only used for logging; the returned
                            // failure carries the repository's original error.
                            rail.error
                                .let { Throwable("Rail $noResultsNodeId not found", it) }
                                .let {
                                    Log2.error(ErrorReport(), it, "Search") { "Couldn't fetch rail" }
                                    Result.Failure(rail.error)
                                }
                        }
                    }
                }
            } else {
                // Emits one failure for this menu; the outer flow keeps running and tries again on
                // the next menu emission.
                flowOf(Result.Failure(Error("Error retrieving search no results rail nodeId for ${params.format} format.")))
            }
        }
    }

    /**
     * The group alias is matched case-insensitively, but the item alias must match exactly; the
     * first match wins when there are duplicates.
     */
    private fun Menu.findNoResultsNodeId(contentFormatMenuAlias: String): String? {
        return items
            .filterIsInstance<Menu.MenuItem.Group>()
            .firstOrNull { it.alias?.lowercase() == "search" }
            ?.items
            ?.filterIsInstance<Menu.MenuItem.Item>()
            ?.firstOrNull { it.alias == contentFormatMenuAlias }
            ?.nodeId
    }

    /**
     * The when has no else branch, so adding a ContentFormat value will not compile until it is
     * mapped here.
     */
    private fun noResultsKey(
        format: ContentFormat,
    ) = when (format) {
        ContentFormat.LongForm -> NO_RESULTS_LONG
        ContentFormat.ShortForm -> NO_RESULTS_SHORT
    }

    companion object {
        internal const val NO_RESULTS_LONG = "SEARCH_NO_RESULTS"
        internal const val NO_RESULTS_SHORT = "SEARCH_NO_CLIPS"
    }
}
