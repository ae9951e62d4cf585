/*
 * Retrofit API for one GET on the relative path lorbeRio, carrying schedule filters as query
 * parameters.
 */
package obrador

import annotations.ChannelGuideEndpoint
import lorberio.ScheduleEntry
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Query
import app.values.StringListWrapper

interface ObraDor {

    @GET("lorbeRio")
    @ChannelGuideEndpoint
    suspend fun fetchLorbeRio(
        @Query("startTime") startTime: String?,
        @Query("channelSection") channelSection: String?,
        @Query("contentSegments") contentSegments: StringListWrapper?,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper?,
        @Query("account_segments") accountSegments: StringListWrapper?,
        @Query("assetsPerChannelCapLimit") assetsPerChannelCapLimit: Int?
    ): Result<ScheduleEntry, Throwable>
}
