/*
 * Retrofit interface that loads a DrareLia from a full URL given by the caller, returning it as an
 * Optional inside a Result whose error type is BrowseErrorsResponse.
 */
package app.browse

import network.annotation.CacheAnnotation
import browse.dto.BrowseErrorsResponse
import browse.dto.DrareLia
import app.apiresult.ErrorHandling
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Url
import java.util.Optional

interface DrareLiaApi {

    @ErrorHandling
    @GET
    @CacheAnnotation
    suspend fun getDrareLia(
        @Url url: String
    ): Result<Optional<DrareLia>, BrowseErrorsResponse>
}
