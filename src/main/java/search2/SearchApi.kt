/*
 * Declares the Retrofit search service, a single suspending GET call that returns a Result with a
 * Throwable on failure.
 */
package search2

import com.newrelic.agent.android.instrumentation.Instrumented

import app.apiresult.Result

import retrofit2.http.GET
import retrofit2.http.Query

import app.search.SearchResponse
import app.values.StringListWrapper

import network.DeviceHeader
import network.ExtraHeader
import network.SearchMarker

@Instrumented
interface SearchApi {

    @DeviceHeader
    @ExtraHeader
    @GET("search")
    @SearchMarker
    suspend fun search(
        @Query("term") searchQuery : String,
        @Query("limit") limit: Int?,
        @Query("contentSegments") contentSegments : StringListWrapper?,
        // Specifies what entity types to expect in the response.
        @Query("entityType") entityType : StringListWrapper?,
        @Query("contentFormat") contentFormat : StringListWrapper?,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper?,
        @Query("sg") subGenres: StringListWrapper?,
        @Query("persona_id") personaId: String?
    ) : Result<SearchResponse, Throwable>
}
