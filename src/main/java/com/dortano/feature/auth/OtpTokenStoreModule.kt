/*
 * Builds one Store5 store per OTP network operation, each wrapping a single OtpRepository call in
 * Fetcher.ofResult. The data path runs from the repository call through toResult, then map,
 * mapFailure or flatMap, and back through fromResult, or through toStoreResponse with an
 * error-mapping lambda. Each operation sends its failures through a specific OtpErrorMapper
 * function. Every store calls disableCache and adds no source of truth, so no response is kept in
 * memory between requests. Each store runs in the CoroutineScope the caller passes in.
 */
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
import auth.verify.MediaType2
import auth.verify.VerifyOtpData
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult
import result.Result

/**
 * Holds no state. Each provide call builds a new store, and that store lives only as long as the
 * scope it is given.
 */
@Instrumented
class OtpTokenStoreModule {

    /**
     * A response without a token still succeeds here, with an empty GenerateOtpResult. The partial-account
     * verify store treats the same case as a failure.
     */
    fun provideResendOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<EmailInput, GenerateOtpResponse>(
            Fetcher.ofResult<EmailInput, GenerateOtpResponse> { input ->
                otpNetworkDataSource.generateOtp(
                    input.deviceId,
                    mapOf("userIdentifier" to input.email)
                )
                    .toResult()
                    .map { value ->
                        GenerateOtpResponse(
                            GenerateOtpResult(value.data?.attributes?.token.orEmpty())
                        )
                    }
                    .mapFailure { throwable ->
                        OtpErrorMapper.toGenerateOtpError(throwable)
                    }.fromResult()
            }
        ).disableCache().scope(scope).build()

    /**
     * Sends the token and otp as a two-entry map. mapFailure runs before flatMap, so network
     * errors pass through toVerifyOtpError. The "otp.generic" failure created inside flatMap comes
     * later and is not remapped.
     */
    fun provideVerifyOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<TokenOtpInput, VerifyOtpResponse>(
            Fetcher.ofResult<TokenOtpInput, VerifyOtpResponse> { input ->
                otpNetworkDataSource.verifyOtp(mapOf("token" to input.token, "otp" to input.otp))
                    .toResult()
                    .mapFailure { throwable ->
                        OtpErrorMapper.toVerifyOtpError(throwable)
                    }
                    .flatMap { value ->
                        val deviceId = value.data?.attributes?.deviceId
                        // redirectUrl is read from data itself, not from data.attributes as
                        // deviceId is.
                        val redirectUrl = value.data?.redirectUrl
                        // Both deviceId and redirectUrl must be non-null and non-empty. A
                        // successful response missing either one is turned into a failure with
                        // code key "otp.generic", so callers never receive a partial
                        // VerifyOtpData.
                        if (!deviceId.isNullOrEmpty() && !redirectUrl.isNullOrEmpty()) {
                            // isNullOrEmpty carries a contract, so after the check the compiler
                            // treats both values as non-null String for VerifyOtpData.
                            Result.Success(VerifyOtpResponse(VerifyOtpData(deviceId, redirectUrl)))
                        } else {
                            // The cause message keeps the raw values for diagnosis. A missing
                            // deviceId with an empty redirectUrl produces "VerifyOtp error:
                            // deviceId:null redirectUrl: ".
                            Result.Failure(
                                MediaType2.IoRequestException(
                                    cause =
                                        Throwable("VerifyOtp error: deviceId:$deviceId redirectUrl: $redirectUrl"),
                                    errorCode = "otp.generic"
                                )
                            )
                        }
                    }
                    .fromResult()
            }
        ).disableCache().scope(scope).build()

    /**
     * Passes input.token as deviceMaid. The error mapper ignores its first argument and maps only
     * the error. Success yields Unit, so callers learn only whether verification passed.
     */
    fun provideVerifyCompanionOtpStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<OtpInput, Unit>(
            Fetcher.ofResult<OtpInput, Unit> { input ->
                otpNetworkDataSource.verifyOneTimePassword(
                    deviceMaid = input.token,
                    deviceId = input.deviceId,
                    oneTimePassword = input.otp,
                    type = input.type
                ).toStoreResponse(
                    errorMapper = { _, error ->
                        OtpErrorMapper.toVerifyCompanionOtpError(error)
                    }
                )
            }
        ).disableCache().scope(scope).build()

    /**
     * Failures use toGenerateOtpError, the same mapper as the email resend store. Both
     * OTP-generation paths therefore report errors the same way.
     */
    fun provideGenerateCompanionOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<DeviceInput, Unit>(
            Fetcher.ofResult<DeviceInput, Unit> { input ->
                otpNetworkDataSource.generateOneTimePassword(
                    deviceMaid = input.deviceMaId,
                    deviceId = input.deviceId,
                    type = input.type,
                ).toStoreResponse(
                    errorMapper = { _, error ->
                        OtpErrorMapper.toGenerateOtpError(error)
                    }
                )
            }
        ).disableCache().scope(scope).build()

    /**
     * Follows the same order as the verify store. mapFailure comes before flatMap, so the
     * missing-token failure keeps its "otp.generic" code and is not passed through
     * toVerifyOtpError.
     */
    fun provideVerifyPartialAccountOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<TokenOtpPayload, VerifyPartialAccountOtpResponse>(
            Fetcher.ofResult<TokenOtpPayload, VerifyPartialAccountOtpResponse> { input ->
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
                        // become a generic-code failure instead of an empty VerifyPartialAccountOtpResult.
                        if (token.isNotEmpty()) {
                            Result.Success(VerifyPartialAccountOtpResponse(VerifyPartialAccountOtpResult(token)))
                        } else {
                            // Unlike the verify store, this message is fixed, because the only
                            // value checked would always be the empty string here.
                            Result.Failure(
                                MediaType2.IoRequestException(
                                    cause =
                                        Throwable("VerifyOtp error: token is missing from response"),
                                    errorCode = "otp.generic"
                                )
                            )
                        }
                    }
                    .fromResult()
            }
        ).disableCache().scope(scope).build()

    /**
     * The response body is discarded by map { }, which leaves Unit. Failures use toResendOtpError,
     * while provideResendOtpTokenStore maps its failures with toGenerateOtpError. Placing map
     * before mapFailure does not change the result, because map cannot turn a success into a
     * failure.
     */
    fun provideResendPartialAccountOtpTokenStore(
        scope: CoroutineScope,
        otpNetworkDataSource: OtpRepository
    ) =
        StoreBuilder.from<ResendPartialAccountOtpRequest, Unit>(
            Fetcher.ofResult<ResendPartialAccountOtpRequest, Unit> { input ->
                otpNetworkDataSource.resendPartialAccountOtp(input.token)
                    .toResult()
                    .map { }
                    .mapFailure { throwable ->
                        OtpErrorMapper.toResendOtpError(throwable)
                    }.fromResult()
            }
        ).disableCache().scope(scope).build()

    companion object
}
