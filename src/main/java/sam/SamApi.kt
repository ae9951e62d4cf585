/*
 * Retrofit interface for a GET to the relative path sam, with query parameters taken from the map
 * and the project's authentication, caching and response annotations applied.
 */
package sam

import result.Result
import dto.SamResponse
import java.util.Optional
import retrofit2.http.GET
import retrofit2.http.QueryMap
import network.Authenticated
import network.CacheAnnotation
import network.ResponseAnnotation

interface SamApi {
    @ResponseAnnotation
    @Authenticated
    @CacheAnnotation
    @GET("sam")
    suspend fun fetchSam(@QueryMap queryParams: Map<String, String>): Result<Optional<SamResponse>, Throwable>
}
