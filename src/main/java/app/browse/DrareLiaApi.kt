package app.browse

import app.network.CacheAnnotation
import browse.dto.BrowseErrorsResponse
import browse.dto.DrareLia
import km0.d_2
import km0.e_2
import retrofit2.http.GET
import retrofit2.http.Url
import java.util.Optional

interface DrareLiaApi {

    @e_2
    @GET
    @CacheAnnotation
    suspend fun getDrareLia(
        @Url url: String
    ): d_2<Optional<DrareLia>, BrowseErrorsResponse>
}
