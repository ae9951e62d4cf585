/*
 * Turns raw Browse API results for tiles, schedules, pages, rails and refreshes into FetcherResult
 * values. Each public method gives a shared response handler a BrowseSuccessResponseHelper whose
 * lambdas pull the error list and the payload out of a success response. Some methods then act on
 * local storage based on the outcome: errors mark tiles or delete rails, and successes pass rails
 * to checkLink. The private builders turn response payloads into PageApiData, RailApiData,
 * ScheduleApiData or ScheduleInfo, and a null from a builder counts as missing data.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.ScheduleInfo
import catalog.Page
import browse.dto.BrowseErrorsResponse
import browse.dto.BrowsePageResponse
import browse.dto.CarouselResponse
import browse.dto.ExpandedTilesResponse
import browse.dto.ImageSelectionResponse
import browse.dto.DrareLia
import browse.dto.DrareLiaDto
import browse.dto.ScheduleResponse
import browse.dto.CollectionDto
import browse.dto.TileDto
import com.dortano.feature.browse.db.datasource.RailTileDataSource
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.FetcherResult
import java.time.Instant
import java.util.Optional
import kotlin.jvm.optionals.getOrNull

/**
 * The processing of Browse API responses.
 *
 * Each fun processes a particular response of a Browse API. It:
 * - maps a success Api response into [FetcherResult]; [BrowseSuccessResponseHelper] handles errors and lack of data.
 * - maps an error Api response into [FetcherResult]
 */
@Instrumented
internal class BrowseApiHandler(
    private val browseApiResponseHandler: BrowseApiResponseHandler,
    private val drareLiaApiResponseHandler: DrareLiaResultMapper,
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource,
    private val railDatabaseDataSource: RailTileDataSource,
) {

    /**
     * The handled result is returned unchanged. On an error, the ids passed in are marked through
     * setError, even though the response may carry none of them.
     */
    suspend fun handleGetTilesResponse(
        requestTileIds: List<String>,
        apiResult: Result<ImageSelectionResponse, BrowseErrorsResponse>,
    ): FetcherResult<List<TileDto>> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.data.tiles },
            invalidDataLoggerMessage = "Tiles not found in the response"
        ),
        apiIdentifier = "tiles"
    ).also { tiles ->
        if (tiles is FetcherResult.Error) {
            tileDatabaseDataSource.setError(requestTileIds)
        }
    }

    /**
     * On success the returned rail goes to checkLink tagged "rail". On an error, the stored rail
     * whose id equals scheduleId is deleted, so schedule ids are used here as rail ids.
     */
    suspend fun handleScheduleResponse(
        scheduleId: String,
        apiResult: Result<ScheduleResponse, BrowseErrorsResponse>,
    ): FetcherResult<ScheduleApiData> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.buildScheduleResult() },
            invalidDataLoggerMessage = "Schedule $scheduleId not found in the response"
        ),
        apiIdentifier = "schedule"
    ).also { result ->
        when (result) {
            is FetcherResult.Data -> checkLink(result.value.rail, "rail")
            is FetcherResult.Error -> railDatabaseDataSource.deleteRail(id = scheduleId)
        }
    }

    /**
     * Shares the "schedule" identifier with handleScheduleResponse but never touches storage, so a
     * failed window fetch leaves the stored rail in place.
     */
    suspend fun handleScheduleWindowResponse(
        scheduleId: String,
        apiResult: Result<ScheduleResponse, BrowseErrorsResponse>,
    ): FetcherResult<ScheduleInfo> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.buildScheduleWindow() },
            invalidDataLoggerMessage = "Schedule window of $scheduleId not found in the response"
        ),
        apiIdentifier = "schedule"
    )

    /**
     * An error leaves stored data alone here, unlike the rail and schedule handlers.
     */
    suspend fun handlePageResponse(
        pageId: Page.Id,
        apiResult: Result<BrowsePageResponse, BrowseErrorsResponse>,
    ): FetcherResult<PageApiData> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.buildPageResult() },
            invalidDataLoggerMessage = "Page $pageId not found in the response"
        ),
        apiIdentifier = "pages"
    ).also { pages ->
        when (pages) {
            is FetcherResult.Data -> pages.value.rails.forEach {
                // Every rail of the page is checked, tagged "page" rather than "rail".
                checkLink(it, "page")
            }

            is FetcherResult.Error -> null
        }
    }

    /**
     * The caller always receives the handled result, even when the stored rail is deleted below.
     */
    suspend fun handleRailResponse(
        railId: RailDefinition.ContentId,
        apiResult: Result<ExpandedTilesResponse, BrowseErrorsResponse>,
    ): FetcherResult<RailApiData> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.buildRailResult() },
            invalidDataLoggerMessage = "Rail $railId not found in the response"
        ),
        apiIdentifier = "rails"
    ).also { rail ->
        when {
            // A success only counts when the first rail in the response is the one requested. For
            // example, requesting "A" and receiving rail "B" falls to the else branch.
            rail is FetcherResult.Data && railId.value == rail.value.rail.id -> {
                checkLink(rail.value.rail, "rail")
            }

            else -> {
                // Runs for errors and for mismatched rails alike, removing the stored copy of the
                // requested id.
                railDatabaseDataSource.deleteRail(id = railId.value)
            }
        }
    }

    /**
     * Unlike the other handlers this is not suspending and uses the DrareLia mapper, which also
     * receives the tile id. An empty Optional yields no errors and null data, which the helper
     * treats as missing data.
     */
    fun refreshDrareLia(
        id: Content.Id,
        apiResult: Result<Optional<DrareLia>, BrowseErrorsResponse>,
    ): FetcherResult<DrareLiaDto> = drareLiaApiResponseHandler.mapResult(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper(
            getErrors = { it.getOrNull()?.errors.orEmpty() },
            mapToData = { it.getOrNull()?.info?.drareLia },
            invalidDataLoggerMessage = "Refreshing DrareLia for tile $id has failed"
        ),
        apiIdentifier = "live-details-refresh",
        tileId = id.value
    )

    /**
     * Only the first tile is kept and any extra tiles are ignored. An empty tile list maps to null
     * and is reported as not found.
     */
    suspend fun refreshTile(
        id: Content.Id,
        apiResult: Result<CarouselResponse, BrowseErrorsResponse>,
    ): FetcherResult<TileDto> = browseApiResponseHandler.handle(
        result = apiResult,
        successHelper = BrowseSuccessResponseHelper<CarouselResponse, TileDto>(
            getErrors = { it.errors.orEmpty() },
            mapToData = { it.data.tiles.firstOrNull() },
            invalidDataLoggerMessage = "Refreshed Tile $id not found in the response"
        ),
        apiIdentifier = "tiles-refresh"
    )

    private fun BrowsePageResponse.buildPageResult(): PageApiData? {
        // Only the first page is used, and a response without pages gives null, which is treated
        // as missing data.
        val page = data.pages.firstOrNull() ?: return null
        val rails = data.rails
        val tiles = data.tiles.orEmpty()
        // tile ids collected from every collection rail of the page, without repetitions
        val relatedIds = data.rails
            .map { it.railInfo }
            .filterIsInstance<CollectionDto>()
            .flatMap { it.tiles.orEmpty() }
            .distinct()
        // For example, collection rails holding [a, b] and [b, c] give related ids [a, b, c], in
        // first-seen order.
        return PageApiData(page, rails, tiles, relatedIds)
    }

    private fun ExpandedTilesResponse.buildRailResult(): RailApiData? {
        // Only the first rail is taken, and its own collection tiles become the related ids.
        val rail = data.rails.firstOrNull() ?: return null
        return RailApiData(
            rail,
            data.tiles.orEmpty(),
            (rail.railInfo as? CollectionDto)?.tiles.orEmpty()
        )
    }

    /**
     * Never returns null, so a successful schedule response always counts as data.
     */
    private fun ScheduleResponse.buildScheduleResult(): ScheduleApiData {
        val rail = data.rail
        val tiles = data.tiles.orEmpty()
        val entries = data.entries.orEmpty()
        // Rails that are not collections carry no related ids, giving an empty list.
        val relatedIds = (rail.railInfo as? CollectionDto)?.tiles.orEmpty()
        return ScheduleApiData(rail, tiles, relatedIds, entries)
    }

    private fun ScheduleResponse.buildScheduleWindow(): ScheduleInfo? {
        // A rail that is not a collection has no window: the result is null, which the response
        // handler reports as a not-found error.
        val content = data.rail.railInfo as? CollectionDto ?: return null
        // The start and end values are treated as epoch milliseconds, so 1000 becomes one second
        // after the epoch. A missing scheduleInfo or field gives a null bound.
        val start = content.scheduleInfo?.start?.let { Instant.ofEpochMilli(it.toLong()) }
        val end = content.scheduleInfo?.end?.let { Instant.ofEpochMilli(it.toLong()) }
        // The entry list is always empty here, unlike ScheduleApiData, which carries the response
        // entries.
        return ScheduleInfo(start, end, emptyList())
    }
}
