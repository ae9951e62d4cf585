/*
 * Retrofit endpoint fetching labels as a string map; a null language omits the header.
 */
package api.factory

import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Header

interface LabelsApi {

    @GET("labels")
    suspend fun fetchLabels(
        @Header("X-SkyOTT-Language") language: String?
    ): Result<Map<String, String>, Throwable>
}
