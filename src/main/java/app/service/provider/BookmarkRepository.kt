/*
 * Lets callers pass plain ids instead of parameter maps. Each method puts its ids into a
 * ReadOnlyParameterMap under brace-wrapped keys, calls one endpoint and returns that endpoint's
 * Result unchanged. The class holds no state beyond the injected api.
 */
package app.service.provider

import app.apiresult.Result
import app.bookmarks.BookmarkDto
import app.bookmarks.BookmarksDto
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import java.util.Optional

internal class BookmarkRepository(
    private val bookmarkApi: BookmarkApi,
) {
    /**
     * Calls the removeFromContinueWatching endpoint, passing the given string under the {itemPath}
     * key.
     */
    suspend fun deleteBookmark(
        pathParameters: String,
    ): Result<Unit, Throwable> {
        val tags: ReadOnlyParameterMap = ReadOnlyParameterMap(
            "{itemPath}" to pathParameters,
        )
        return bookmarkApi.deleteContinueWatching(tags)
    }

    /**
     * Builds a map with two entries, {providerSeriesId} and {providerSeasonId}, and both ids are
     * required.
     */
    suspend fun getSeasonBookmarks(
        seriesId: String,
        seasonId: String,
    ): Result<BookmarksDto, Throwable> {
        val tags: ReadOnlyParameterMap = ReadOnlyParameterMap(
            "{providerSeriesId}" to seriesId,
            "{providerSeasonId}" to seasonId,
        )
        return bookmarkApi.getSeasonBookmarks(tags)
    }

    /**
     * Uses the same {providerVariantId} key as setBookmark, so reading and writing go through the
     * same tag.
     */
    suspend fun getBookmark(providerVariantId: String): Result<Optional<BookmarkDto>, Throwable> {
        val tags: ReadOnlyParameterMap = ReadOnlyParameterMap(
            "{providerVariantId}" to providerVariantId,
        )
        return bookmarkApi.getBookmarks(tags)
    }

    /**
     * Needs no map, so the request body is forwarded as is.
     */
    suspend fun setPastBookmarks(body: SetPastBookmarksRequest): Result<Unit, Throwable> =
        bookmarkApi.setPastBookmarks(body)

    /**
     * Sends the variant id in the tag map and only the position in the body, wrapped in a
     * SetSingleBookmarkRequest.
     */
    suspend fun setBookmark(
        providerVariantId: String,
        streamPositionInSeconds: Long,
    ): Result<Unit, Throwable> {
        val tags: ReadOnlyParameterMap = ReadOnlyParameterMap(
            "{providerVariantId}" to providerVariantId,
        )
        return bookmarkApi.setBookmark(
            tags,
            SetSingleBookmarkRequest(
                streamPositionSeconds = streamPositionInSeconds,
            ),
        )
    }
}
