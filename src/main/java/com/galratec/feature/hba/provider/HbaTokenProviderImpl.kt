/*
 * Exchanges an access code for an identity token. It builds a request whose clientId is the
 * configured registered domain, calls the network data source, and maps the Result into
 * IdentityTokenResult. Both outcomes report one HbaSignIn telemetry event before returning: Ok on
 * success, or Error with its details on failure.
 */
package com.galratec.feature.hba.provider

import app.apiresult.Result

import com.galratec.backend.hba.HbaNetworkDataSource
import com.galratec.feature.hba.analytics.RegistrationEvent
import com.galratec.feature.hba.analytics.RegistrationEventTracker
import com.galratec.feature.hba.analytics.RegistrationOutcome
import com.newrelic.agent.android.instrumentation.Instrumented

import app.hba.dto.HbaIdentityErrorDto
import app.hba.dto.HbaIdentityRequestDto
import app.hba.dto.HbaIdentityResponseDto

import hba.errors.toIdentityTokenError

import app.hba.IdentityTokenResult

import provider.Provider

@Instrumented
class HbaTokenProviderImpl(
    private val hbaTelemetryTracker: RegistrationEventTracker,
    private val networkDataSource: HbaNetworkDataSource,
    private val configs: Provider,
) : HbaTokenProvider {

    override suspend fun getToken(accessCode: String): IdentityTokenResult {
        val request = HbaIdentityRequestDto(
            accessCode = accessCode,
            clientId = configs.get().hbaConfig().registeredDomain,
        )
        // The when has no else branch, so it must cover both Success and Failure for this return
        // to compile.
        return when (val result = networkDataSource.getHbaIdentityToken(request)) {
            is Result.Success -> mapSuccess(result.value)
            is Result.Failure -> mapFailure(result)
        }
    }

    private fun mapSuccess(response: HbaIdentityResponseDto): IdentityTokenResult.Success {
        hbaTelemetryTracker.trackEvent(RegistrationEvent.HbaSignIn, RegistrationOutcome.Ok)
        return IdentityTokenResult.Success(response.accessToken)
    }

    private fun mapFailure(failure: Result.Failure<HbaIdentityErrorDto>): IdentityTokenResult.Failure {
        // toIdentityTokenError supplies both a telemetry message and a token error. Only the token
        // error reaches the caller; the message goes to telemetry alone.
        val error = failure.toIdentityTokenError()
        val tokenError = error.identityTokenError
        hbaTelemetryTracker.trackEvent(
            RegistrationEvent.HbaSignIn,
            outcome = RegistrationOutcome.Error,
            errorDescription = error.telemetryMessage,
            errorCode = tokenError.errorCode,
            errorMessage = tokenError.errorMessage,
        )
        return IdentityTokenResult.Failure(tokenError)
    }
}
