/*
 * Declares the Retrofit endpoints for onboarding: updating a persona's status, posting persona
 * UUIDs, and fetching onboarding content filtered by content segments. Each call is a suspend
 * function whose Result carries either the decoded response or a Throwable.
 */
package app.retrofit

import app.apiresult.Result
import app.values.StringListWrapper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import network.annotation.Authenticated
import network.annotation.TokenHeader
import onboarding.OnboardingPersonaResponse
import onboarding.OnboardingResponse
import onboarding.PersonaUuidsRequest
import onboarding.UpdateOnboardingStatusRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Tag

@Instrumented
internal interface OnboardingApi {

    @PUT("onboardingPersona")
    @TokenHeader
    suspend fun updatePersonaStatus(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Body body: UpdateOnboardingStatusRequest
    ): Result<Unit, Throwable>

    @POST("onboardingPersona")
    @TokenHeader
    @Authenticated
    suspend fun postPersonaUuids(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Body body: PersonaUuidsRequest
    ): Result<OnboardingPersonaResponse, Throwable>

    @GET("onboarding")
    @TokenHeader
    suspend fun getOnboarding(
        @Query("content_segments") contentSegments: StringListWrapper?,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper?,
    ): Result<OnboardingResponse, Throwable>
}
