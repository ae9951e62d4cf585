/*
 * Declares the onboarding calls in plain Kotlin types, so callers need no Retrofit or request
 * classes. Each call returns a Result holding the response or a Throwable.
 */
package app.retrofit

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import onboarding.OnboardingPersonaResponse
import onboarding.OnboardingResponse

@Instrumented
interface OnboardingNetworkDataSource {
    suspend fun getOnboarding(
        contentSegments: List<String>?,
        discoveryContentSegments: List<String>?
    ): Result<OnboardingResponse, Throwable>

    suspend fun postPersonaUuids(
        personaId: String,
        uuids: List<String>
    ): Result<OnboardingPersonaResponse, Throwable>

    suspend fun updatePersonaStatus(
        personaId: String,
        status: String
    ): Result<Unit, Throwable>
}
