/*
 * Defines page access in browse. Observation methods return flows of Result that pair models with
 * render hints. observePage and refreshPage take Store read requests. Other methods fetch, evict
 * or clear pages by id, or clear them all.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.RefreshPageInput
import kotlinx.coroutines.flow.Flow
import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.ContentItem
import app.catalog.model.PageAndRailRenderHint
import app.catalog.model.RailWithRenderHint
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
interface PageRepository {

    fun observePageRail(pageId: String, railId: String): Flow<Result<PageAndRailRenderHint, Throwable>>

    fun observePage(request: StoreReadRequest<GetPageInput>): Flow<Result<ContentItem, Throwable>>

    /**
     * Unlike observePage, this returns one Result rather than a stream, so callers suspend until
     * an outcome arrives.
     */
    suspend fun refreshPage(request: StoreReadRequest<RefreshPageInput>): Result<ContentItem, Throwable>

    suspend fun fetchPage(pageId: String)

    suspend fun clearPageCache()

    suspend fun evictPage(pageId: String)

    suspend fun clearAllPages()

    suspend fun clearPage(pageId: String)

    /** Clears the pages that have gone stale, as the browse database clean-up does periodically. */
    suspend fun clearStalePages()

    fun observeTile(tileId: String, railId: String, pageId: String): Flow<Result<ActionsMenuTileWithRenderHint?, Throwable>>

    fun observeRail(railId: String, pageId: String): Flow<Result<RailWithRenderHint?, Throwable>>
}
