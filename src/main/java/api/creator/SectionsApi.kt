/*
 * Retrofit declarations for the two section-loading endpoints. Each call suspends and returns a
 * Result holding either the parsed response or a Throwable.
 */
package api.creator

import app.sections.GetPersonalisedResponse
import app.sections.GetSectionResponse
import app.values.StringListWrapper
import network.Authenticated
import result.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SectionsApi {
    /**
     * Keyed by slug, and adds an onboarding flag and an optional experiment header, which Retrofit
     * leaves off when it is null.
     */
    @GET("sectionsPersonalised")
    @Authenticated
    suspend fun fetchPersonalisedSections(
        @Query("slug") slug: String,
        @Query("segment") segment: String,
        @Query("template") template: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
        @Query("onboarding") onboarding: Boolean,
        @Header("X-SkyOTT-ABExperiment") abExperiment: String?
    ): Result<GetPersonalisedResponse, Throwable>

    /**
     * Keyed by node_id instead, with no authentication marker or experiment header; a null
     * segments wrapper drops that query parameter.
     */
    @GET("sections")
    suspend fun fetchSections(
        @Query("node_id") nodeId: String,
        @Query("segment") segment: String,
        @Query("template") template: String,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?
    ): Result<GetSectionResponse, Throwable>
}
