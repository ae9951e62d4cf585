/*
 * Retrofit interface for an authenticated GET to watchNext using the vnd.mytv.v3 JSON media type;
 * its result is a Result holding either the response or a Throwable.
 */
package api.watchnext

import annotations.Authenticated
import annotations.ResponseAnnotation
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.apiresult.Result
import app.values.StringListWrapper
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Tag
import serialization.SerializerAnnotation
import watchnext2.WatchNextResponse

@SerializerAnnotation
public interface WatchNextApi {
    /**
     * The path parameters travel as a request Tag, not in the relative URL, which has no
     * placeholder; a null contentSegments drops that query parameter.
     */
    @GET("watchNext")
    @Headers("Accept: application/vnd.mytv.v3+json", "Content-Type: application/vnd.mytv.v3+json")
    @Authenticated
    @ResponseAnnotation
    public suspend fun fetchWatchNext(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("contentSegments") contentSegments: StringListWrapper?,
        @Query("version") version: String,
    ): Result<WatchNextResponse, Throwable>
}
