/*
 * Declares the Retrofit endpoints for reading, writing and removing playback bookmarks.
 * BookmarkApiFactory builds the implementation, and BookmarkRepository calls it after building the
 * parameter maps. Every call is a suspend function that returns the project's Result type. All
 * endpoints except deleteContinueWatching send the same versioned media type in both Accept and
 * Content-Type.
 */
package app.service.provider

import app.apiresult.ErrorHandling
import app.apiresult.Result
import app.bookmarks.BookmarkDto
import app.bookmarks.BookmarksDto
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import java.util.Optional
import network.annotation.Authenticated
import network.annotation.CacheAnnotation
import network.annotation.ResponseAnnotation
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Tag

interface BookmarkApi {

    @ResponseAnnotation
    @Authenticated
    @GET("bookmarkingBookmarks")
    @Headers(
        "Accept: application/vnd.bookmarks.v1+json",
        "Content-Type: application/vnd.bookmarks.v1+json",
    )
    @CacheAnnotation
    suspend fun getBookmarks(
        @Tag pathParameters: ReadOnlyParameterMap,
    ): Result<Optional<BookmarkDto>, Throwable>

    /**
     * PUT that sends the map as a tag and serializes a SetSingleBookmarkRequest as the body.
     */
    @ResponseAnnotation
    @Authenticated
    @PUT("bookmarkingBookmarks")
    @Headers(
        "Accept: application/vnd.bookmarks.v1+json",
        "Content-Type: application/vnd.bookmarks.v1+json",
    )
    suspend fun setBookmark(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Body body: SetSingleBookmarkRequest,
    ): Result<Unit, Throwable>

    /**
     * Takes no parameter map, so its only input is the body, which holds each variant id with its
     * own position and timestamp.
     */
    @ResponseAnnotation
    @Authenticated
    @POST("bookmarkingPastBookmarks")
    @Headers(
        "Accept: application/vnd.bookmarks.v1+json",
        "Content-Type: application/vnd.bookmarks.v1+json",
    )
    suspend fun setPastBookmarks(
        @Body body: SetPastBookmarksRequest,
    ): Result<Unit, Throwable>

    /**
     * Returns a season's bookmarks as a BookmarksDto rather than an Optional.
     */
    @ResponseAnnotation
    @Authenticated
    @GET("bookmarkingSeasonBookmarks")
    @Headers(
        "Accept: application/vnd.bookmarks.v1+json",
        "Content-Type: application/vnd.bookmarks.v1+json",
    )
    suspend fun getSeasonBookmarks(
        @Tag pathParameters: ReadOnlyParameterMap,
    ): Result<BookmarksDto, Throwable>

    @ErrorHandling
    @ResponseAnnotation
    @Authenticated
    @DELETE("removeFromContinueWatching")
    suspend fun deleteContinueWatching(
        @Tag pathParameters: ReadOnlyParameterMap,
    ): Result<Unit, Throwable>
}
