/*
 * Observes the menu, finds the node id of the search empty-state entry, and expands that node into
 * a collection rail for the search layout. Every problem is logged and emitted as null rather than
 * thrown, so collectors see null both when the menu lacks the entry and when the rail cannot be
 * loaded. Because flatMapMerge does not cancel earlier inner flows, rail flows started for older
 * menu emissions keep running, and their results can interleave with newer ones.
 */
package com.dortano.feature.search.usecase

import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.Log
import com.dortano.core.menu.models.Menu
import com.dortano.core.menu.models.Menu.MenuItem
import java.util.NoSuchElementException

class GetEmptySearchCollectionUseCaseImpl(
    private val menuRepository: MenuRepository,
    private val getRailUseCase: RailExpansionUseCase,
) : SearchInputUseCase {

    /**
     * Only the first group whose alias lowercases to "search" is searched, so a matching item in a
     * later such group is never found. Aliases are compared lowercased, so "Search_Empty_State"
     * matches, while items with a null alias never match.
     */
    private fun findEmptySearchNodeId(menu: Menu): String? =
        menu.items
            .filterIsInstance<MenuItem.Group>()
            .find { it.alias?.lowercase() == "search" }
            ?.items
            ?.filterIsInstance<MenuItem.Item>()
            ?.find { it.alias?.lowercase() == "search_empty_state" }
            ?.nodeId

    override fun invoke(): Flow<CollectionRail?> = menuRepository.observeMenu(FetchMode.CachedFetch(false))
        .flatMapMerge { menu ->
            val emptySearchNodeId: String? = menu?.let { findEmptySearchNodeId(it) }

            // Null here covers both a null menu emission and a menu with no matching group or
            // item.
            when (emptySearchNodeId) {
                null -> {
                    Log.error(ErrorReport()) { "Failed to retrieve empty search rail nodeId." }
                    flowOf(null)
                }
                else -> getRailUseCase(RailExpansionUseCase.Params(RailDefinition.ContentId.create(emptySearchNodeId), null, null, BrowseLayout.Search)).map { rail ->
                    when (rail) {
                        is Result.Success -> {
                            // A successful result that is not a CollectionRail is still treated as
                            // not found, so the flow emits null.
                            when (val rail = rail.value) {
                                is CollectionRail -> rail
                                else -> {
                                    Log.error(
                                        marker = ErrorReport(),
                                        throwable = NoSuchElementException("Rail $emptySearchNodeId not found"),
                                        tag = "Search",
                                    ) { "Rail not found" }
                                    null
                                }
                            }
                        }
                        is Result.Failure -> {
                            // The repository error is kept as the cause of the logged throwable.
                            Log.error(
                                marker = ErrorReport(),
                                throwable = Throwable("Rail $emptySearchNodeId not found", rail.error),
                                tag = "Search",
                            ) { "Rail not found" }
                            null
                        }
                    }
                }
            }
        }
}
