/*
 * Declares a Retrofit PUT that writes a bookmark for the content id in the path. It sends and
 * accepts the bookmarking v1 media type and, unlike the tagged calls, carries no header-config
 * tag.
 */
package player.ovpapi

import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.bookmark.OvpBookmarkConstants
import ovp.bookmark.OvpCreateBookmarkRequestPayload
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

@Instrumented
interface BookmarkApi {
    @Headers("Content-Type: application/vnd.bookmarking.v1+json", "accept: application/vnd.bookmarking.v1+json")
    @PUT("/bookmarking/bookmarks/{contentId}")
    suspend fun updateBookmark(
        @Path("contentId") contentId: String,
        @Body ovpCreateBookmarkRequestPayload: OvpCreateBookmarkRequestPayload,
    ): OvpBookmarkConstants
}
