/*
 * Retrofit endpoints that add or remove a watchlist entry, both authenticated, with each returning
 * a Result of Unit or a Throwable.
 */
package watchlist

import network.ApiResponse
import app.apiresult.Result
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Tag
import network.annotation.Authenticated
import network.annotation.ResponseAnnotation
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap

interface WatchlistApi {
    /**
     * Both calls use the same path and Accept header and differ only in HTTP method; Retrofit
     * attaches the parameter map as a request tag instead of putting it in the URL or body.
     */
    @ApiResponse
    @Authenticated
    @ResponseAnnotation
    @PUT("watchlist")
    @Headers("Accept: application/vnd.mytv.v3+json")
    suspend fun updateWatchlist(@Tag pathParameters: ReadOnlyParameterMap): Result<Unit, Throwable>

    @ApiResponse
    @Authenticated
    @ResponseAnnotation
    @DELETE("watchlist")
    @Headers("Accept: application/vnd.mytv.v3+json")
    suspend fun removeFromWatchlist(@Tag pathParameters: ReadOnlyParameterMap): Result<Unit, Throwable>
}
