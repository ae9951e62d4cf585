/*
 * Declares a suspending Retrofit GET to playbackExperience that returns a Result holding either a
 * PlaybackExperience or a Throwable.
 */
package callezo

import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import network.EndpointMarker
import playback.dto.PlaybackExperience
import result.Result
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

interface CalleZo {

    /**
     * The parameter map goes in as a request tag, not as a query, so id_type is the only query
     * parameter.
     */
    @EndpointMarker
    @GET("playbackExperience")
    suspend fun fetchPlaybackExperience(
        @Tag pathParameters: ReadOnlyParameterMap?,
        @Query("id_type") idType: String,
    ): Result<PlaybackExperience, Throwable>
}
