/*
 * Adds the browse view-history read, which sends the same three segment lists and parses a
 * PersonalizedPageResponse.
 */
package app.browse

import app.values.StringListWrapper
import browse.dto.BrowseErrorsResponse
import browse.dto.PersonalizedPageResponse
import app.result.AdPosition
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Query
import network.annotation.Authenticated
import app.network.BingeIndexSetter

/**
 * Inherits every BrowseApi declaration, so one BrowseHistoryApi reference offers both sets of
 * calls.
 */
internal interface BrowseHistoryApi : BrowseApi {
    @AdPosition
    @BingeIndexSetter
    @Authenticated
    @BrowseTrace
    @GET("browseViewHistory")
    suspend fun getBrowseViewHistory(
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("account_segments") accountSegments: StringListWrapper,
    ): Result<PersonalizedPageResponse, BrowseErrorsResponse>
}
