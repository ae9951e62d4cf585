/*
 * Maps each of the four Result.Failure variants from HBA token calls to a data object that carries
 * the failure to callers and telemetry. For API and HTTP failures, fields are copied from the
 * optional error DTO, and a fixed telemetry text is used when the DTO has no message. Network and
 * unknown failures use only their error's message.
 */
package hba.errors

import app.hba.IdentityTokenResult
import app.hba.dto.HbaAccessCodeErrorDto
import app.hba.dto.HbaIdentityErrorDto
import app.apiresult.Result

/**
 * Network and unknown failures leave errorCode and errorDescription at their null defaults. An
 * HttpFailure with code 500 and a null DTO gives the telemetry text "HTTP Failure (code: 500)".
 */
fun Result.Failure<HbaAccessCodeErrorDto>.toAccessCodeTokenErrorData(): HbaAccessCodeTokenErrorData = when (this) {
    is Result.Failure.ApiFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = error?.message ?: "API Failure",
        errorCode = error?.error,
        errorDescription = error?.errorDescription,
    )

    is Result.Failure.HttpFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = error?.message ?: "HTTP Failure (code: $code)",
        errorCode = error?.error,
        errorDescription = error?.errorDescription,
    )

    is Result.Failure.NetworkFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = error.message,
    )

    is Result.Failure.UnknownFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = error.message,
    )
}

/**
 * Every branch builds a non-null identityTokenError. Network and unknown failures get the code "0"
 * and a fixed text, so NetworkFailure yields ("0", "Network Failure"). The DTO's error field
 * becomes errorMessage.
 */
fun Result.Failure<HbaIdentityErrorDto>.toIdentityTokenError(): HbaIdentityTokenErrorData = when (this) {
    is Result.Failure.ApiFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError(
            errorCode = error?.errorCode,
            errorMessage = error?.error,
        ),
        telemetryMessage = error?.message ?: "API Failure",
    )

    is Result.Failure.HttpFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError(
            errorCode = error?.errorCode,
            errorMessage = error?.error,
        ),
        telemetryMessage = error?.message ?: "HTTP Failure (code: $code)",
    )

    is Result.Failure.NetworkFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError("0", "Network Failure"),
        telemetryMessage = error.message,
    )

    is Result.Failure.UnknownFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError("0", "Unknown Failure"),
        telemetryMessage = error.message,
    )
}
