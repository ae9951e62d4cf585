/*
 * Defines rail access in browse. Rails can be observed by Store request, content id, page, or
 * link, and each of these flows emits a Result. Other methods refresh, fetch, clear, or update a
 * tile within a rail.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.RefreshRailInput
import kotlinx.coroutines.flow.Flow
import app.catalog.model.LinkType
import app.catalog.model.PageAndRailRenderHint
import app.catalog.model.RailDefinition
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
interface RailRepository {

    fun observeRailRequest(
        request: StoreReadRequest<GetRailInput>,
    ): Flow<Result<RailDefinition, Throwable>>

    fun observeRailById(
        id: RailDefinition.ContentId,
        pageId: String?,
    ): Flow<Result<RailDefinition, Throwable>>

    suspend fun refreshRail(
        input: RefreshRailInput,
    ): Result<RailDefinition, Throwable>

    /**
     * Unlike refreshRail, which suspends for a single Result, this returns a Flow and is not a
     * suspend function. It takes an optional page id, as observeRailById does.
     */
    fun refreshRailById(
        id: RailDefinition.ContentId,
        pageId: String?,
    ): Flow<Result<RailDefinition, Throwable>>

    suspend fun fetchRail(railId: String)

    suspend fun clearRail(railId: String)

    suspend fun clearAllRails()

    suspend fun updateTileInRail(
        tileId: String,
        railId: String,
    )

    fun observeRailPage(
        railId: String,
        pageId: String,
    ): Flow<Result<PageAndRailRenderHint, Throwable>>

    fun observeRailLink(
        linkId: LinkType,
    ): Flow<Result<RailDefinition, Throwable>>
}
