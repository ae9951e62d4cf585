/*
 * Declares the browse endpoints as a Retrofit service. All ten methods return a Result with
 * BrowseErrorsResponse on failure. All of them send the discovery, playout and account segment
 * lists as query parameters. Five take the whole URL from the caller through @Url. The other five
 * use fixed relative paths, and some of those add a ReadOnlyParameterMap tag. Several methods come
 * in related pairs, noted at each one.
 */
package app.browse

import app.values.StringListWrapper
import browse.dto.BrowseErrorsResponse
import browse.dto.BrowsePageResponse
import browse.dto.CarouselResponse
import browse.dto.ExpandedTilesResponse
import browse.dto.ImageIdsRequest
import browse.dto.ImageSelectionResponse
import browse.dto.ScheduleResponse
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.result.AdPosition
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url
import network.annotation.Authenticated
import app.network.BingeIndexSetter
import network.annotation.DeviceHeader

/**
 * API for fetching browse content.
 */
interface BrowseApi {
    /**
     * Reads a CarouselResponse from a caller-built URL; Retrofit still appends the three segment
     * lists to it as query parameters.
     */
    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET
    suspend fun getDiscoveryContent(
        @Url url: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
    ): Result<CarouselResponse, BrowseErrorsResponse>

    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET
    suspend fun getBrowseContentByType(
        @Url url: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
        @Query("type") type: String?,
        @Query("mode") mode: String?
    ): Result<ExpandedTilesResponse, BrowseErrorsResponse>

    @AdPosition
    @Authenticated
    @BrowseTrace
    @GET
    suspend fun getPlayoutContent(
        @Url url: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
    ): Result<ScheduleResponse, BrowseErrorsResponse>

    /**
     * Sends the tile ids in the request body, whereas getBrowseTiles puts them in the ids query
     * parameter. Both parse an ImageSelectionResponse from the same browseTiles path.
     */
    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @POST("browseTiles")
    suspend fun postBrowseTiles(
        @Body ids: ImageIdsRequest,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
    ): Result<ImageSelectionResponse, BrowseErrorsResponse>

    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET("browseTiles")
    suspend fun getBrowseTiles(
        @Query("ids") ids: StringListWrapper,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
    ): Result<ImageSelectionResponse, BrowseErrorsResponse>

    /**
     * full_top_tiles is sent only when expandedTileCount is non-null; otherwise the request
     * carries just the URL and the segment lists.
     */
    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET
    suspend fun getExpandedBrowseTiles(
        @Url url: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
        @Query("full_top_tiles") expandedTileCount: Int?,
    ): Result<ExpandedTilesResponse, BrowseErrorsResponse>

    @AdPosition
    @DeviceHeader
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET
    suspend fun getPersonaBrowseContent(
        @Url url: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper?,
        @Query("account_segments") accountSegments: StringListWrapper?,
        @Query("ongoing_persona_activities") ongoingPersonaActivities: StringListWrapper?,
    ): Result<BrowsePageResponse, BrowseErrorsResponse>

    /**
     * Fixed-path form of getBrowseContentByType with the tag map attached. Here mode is required,
     * and full_top_tiles is optional as in getExpandedBrowseTiles.
     */
    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET("browseRails")
    suspend fun getBrowseRails(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
        @Query("type") type: String?,
        @Query("mode") mode: String,
        @Query("full_top_tiles") expandedTileCount: Int?,
    ): Result<ExpandedTilesResponse, BrowseErrorsResponse>

    /**
     * display_start and display_end are plain strings passed through unparsed; a null value drops
     * each one independently.
     */
    @AdPosition
    @Authenticated
    @BrowseTrace
    @GET("browseSchedule")
    suspend fun getBrowseSchedule(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
        @Query("display_start") displayStart: String?,
        @Query("display_end") displayEnd: String?,
    ): Result<ScheduleResponse, BrowseErrorsResponse>

    /**
     * Same parameters and response as getPersonaBrowseContent, but the target is the fixed
     * browsePages path plus the tag map instead of a caller URL.
     */
    @AdPosition
    @DeviceHeader
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET("browsePages")
    suspend fun getBrowsePages(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper?,
        @Query("account_segments") accountSegments: StringListWrapper?,
        @Query("ongoing_persona_activities") ongoingPersonaActivities: StringListWrapper?,
    ): Result<BrowsePageResponse, BrowseErrorsResponse>
}
