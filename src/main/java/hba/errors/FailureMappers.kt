package hba.errors

import app.hba.IdentityTokenResult
import auth.AccessCodeTokenException
import auth.IdentityTokenException
import app.apiresult.Result

/**
 * Maps each failure kind to telemetry data; only API and HTTP failures carry an error code and
 * description, taken from the parsed error or body when present.
 */
fun Result.Failure<AccessCodeTokenException>.toAccessCodeTokenErrorData(): HbaAccessCodeTokenErrorData = when (this) {
    is Result.Failure.ApiFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = error?.message ?: "API Failure",
        errorCode = error?.errorCode,
        errorDescription = error?.errorDescription,
    )

    is Result.Failure.HttpFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = body?.message ?: "HTTP Failure (code: $statusCode)",
        errorCode = body?.errorCode,
        errorDescription = body?.errorDescription,
    )

    is Result.Failure.NetworkFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = throwable.message,
    )

    is Result.Failure.UnknownFailure -> HbaAccessCodeTokenErrorData(
        telemetryMessage = throwable.message,
    )
}

/**
 * Every failure kind yields an identity-token error; network and unknown failures have no server
 * code, so they get code "0" with a fixed description.
 */
fun Result.Failure<IdentityTokenException>.toIdentityTokenError(): HbaIdentityTokenErrorData = when (this) {
    is Result.Failure.ApiFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError(
            code = error?.errorCode,
            description = error?.errorDescription,
        ),
        telemetryMessage = error?.message ?: "API Failure",
    )

    is Result.Failure.HttpFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError(
            code = body?.errorCode,
            description = body?.errorDescription,
        ),
        telemetryMessage = body?.message ?: "HTTP Failure (code: $statusCode)",
    )

    is Result.Failure.NetworkFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError("0", "Network Failure"),
        telemetryMessage = throwable.message,
    )

    is Result.Failure.UnknownFailure -> HbaIdentityTokenErrorData(
        identityTokenError = IdentityTokenResult.HbaIdentityTokenError("0", "Unknown Failure"),
        telemetryMessage = throwable.message,
    )
}
