package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.StoreBuilder
import otp.OtpRepository
import app.auth.OtpErrorMapper
import otpmodel.OtpError
import otpmodel.OtpToken
import otpmodel.OtpVerification
import otpmodel.PartialAccountToken
import common.result.Result

@Instrumented
class OtpTokenStoreModule {

    /**
     * A response without a token still succeeds here, with an empty OtpToken. The partial-account
     * verify store treats the same case as a failure.
     */
    fun provideResendOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<OtpInputTokenEmail, GenerateOtpResponse>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.generateOtp(
                    input.deviceId,
                    mapOf("userIdentifier" to input.email)
                )
                    .toResult()
                    .map { value ->
                        GenerateOtpResponse(
                            OtpToken(value.data?.attributes?.token.orEmpty())
                        )
                    }
                    .mapFailure { throwable ->
                        OtpErrorMapper.toGenerateOtpError(throwable)
                    }.fromResult()
            }
        ).c().scope(scope).build()

    /**
     * Network and mapping failures go through toVerifyOtpError first. Only successful responses
     * reach the flatMap check below.
     */
    fun provideVerifyOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<TokenOtpPayload, VerifyOtpResponse>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.verifyOtp(mapOf("token" to input.token, "otp" to input.otp))
                    .toResult()
                    .mapFailure { throwable ->
                        OtpErrorMapper.toVerifyOtpError(throwable)
                    }
                    .flatMap { value ->
                        val deviceId = value.data?.attributes?.deviceId
                        val redirectUrl = value.data?.redirectUrl
                        // Both deviceId and redirectUrl must be non-null and non-empty. A
                        // successful response missing either one is turned into a failure with
                        // code key "otp.generic", so callers never receive a partial
                        // OtpVerification.
                        if (!deviceId.isNullOrEmpty() && !redirectUrl.isNullOrEmpty()) {
                            Result.Success(VerifyOtpResponse(OtpVerification(deviceId, redirectUrl)))
                        } else {
                            // This failure is built after mapFailure has run, so it reaches the
                            // caller as is and is not passed through
                            // OtpErrorMapper.toVerifyOtpError.
                            Result.Failure(
                                OtpError.WithCode(
                                    throwable =
                                        Throwable("VerifyOtp error: deviceId:$deviceId redirectUrl: $redirectUrl"),
                                    codeKey = "otp.generic"
                                )
                            )
                        }
                    }
                    .fromResult()
            }
        ).c().scope(scope).build()

    /**
     * Failure mapping happens inside toStoreResponse rather than through toResult and mapFailure.
     * The success value is Unit, so only the outcome of the call matters to callers.
     */
    fun provideVerifyCompanionOtpStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<OtpInput, Unit>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.verifyOneTimePassword(
                    token = input.token,
                    deviceAdId = input.deviceId,
                    subToken = input.otp,
                    type = input.type
                ).toStoreResponse(
                    onFailure = { _, error ->
                        OtpErrorMapper.toVerifyCompanionOtpError(error)
                    }
                )
            }
        ).c().scope(scope).build()

    /**
     * Failures share OtpErrorMapper.toGenerateOtpError with the resend store above, so both report
     * generate errors the same way.
     */
    fun provideGenerateCompanionOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<DeviceInput, Unit>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.generateOneTimePassword(
                    deviceAdId = input.deviceMaId,
                    deviceId = input.deviceId,
                    type = input.type,
                ).toStoreResponse(
                    onFailure = { _, error ->
                        OtpErrorMapper.toGenerateOtpError(error)
                    }
                )
            }
        ).c().scope(scope).build()

    /**
     * The request sends token and otp under the keys "token" and "otp", the same shape as the
     * regular verify store.
     */
    fun provideVerifyPartialAccountOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<VerifyPartialAccountOtpRequest, VerifyPartialAccountOtpResponse>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.verifyPartialAccountOtp(
                    mapOf(
                        "token" to input.token,
                        "otp" to input.otp
                    )
                )
                    .toResult()
                    .mapFailure { throwable ->
                        OtpErrorMapper.toVerifyOtpError(throwable)
                    }
                    .flatMap { value ->
                        val token = value.data?.attributes?.token.orEmpty()
                        // An absent token and an empty token both arrive here as "", and both
                        // become a generic-code failure instead of an empty PartialAccountToken.
                        if (token.isNotEmpty()) {
                            Result.Success(VerifyPartialAccountOtpResponse(PartialAccountToken(token)))
                        } else {
                            Result.Failure(
                                OtpError.WithCode(
                                    throwable =
                                        Throwable("VerifyOtp error: token is missing from response"),
                                    codeKey = "otp.generic"
                                )
                            )
                        }
                    }
                    .fromResult()
            }
        ).c().scope(scope).build()

    /**
     * map { } drops the response body, so a successful resend carries only Unit. Failures use the
     * resend-specific mapper rather than the verify or generate mappers.
     */
    fun provideResendPartialAccountOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<ResendPartialAccountOtpRequest, Unit>(
            Fetcher.ofResult { input ->
                otpNetworkDataSource.resendPartialAccountOtp(input.token)
                    .toResult()
                    .map { }
                    .mapFailure { throwable ->
                        OtpErrorMapper.toResendOtpError(throwable)
                    }.fromResult()
            }
        ).c().scope(scope).build()

    companion object
}
