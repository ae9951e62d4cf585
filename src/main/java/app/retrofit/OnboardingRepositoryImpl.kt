/*
 * Implements the data source by adapting plain arguments to the Retrofit interface's types.
 * Segment lists become StringListWrapper query values. The persona id goes into a tagged parameter
 * map, and the payload becomes a request body. The API's Result is returned unchanged.
 */
package app.retrofit

import app.values.StringListWrapper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import onboarding.PersonaUuidsRequest
import onboarding.UpdateOnboardingStatusRequest

@Instrumented
internal class OnboardingRepositoryImpl(
    private val onboardingApi: OnboardingApi
) : OnboardingNetworkDataSource {
    override suspend fun getOnboarding(
        contentSegments: List<String>?,
        discoveryContentSegments: List<String>?,
    ) = onboardingApi.getOnboarding(
        contentSegments = contentSegments?.let(::StringListWrapper),
        discoveryContentSegments = discoveryContentSegments?.let(::StringListWrapper)
    )

    override suspend fun postPersonaUuids(personaId: String, uuids: List<String>) =
        onboardingApi.postPersonaUuids(
            pathParameters = ReadOnlyParameterMap(
                "{personaId}" to personaId
            ),
            body = PersonaUuidsRequest(uuids = uuids)
        )

    override suspend fun updatePersonaStatus(personaId: String, status: String) =
        onboardingApi.updatePersonaStatus(
            pathParameters = ReadOnlyParameterMap(
                "{personaId}" to personaId
            ),
            body = UpdateOnboardingStatusRequest(status = status)
        )
}
