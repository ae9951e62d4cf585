package com.dortano.feature.auth.repository

import common.result.Result
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.auth.DeviceInput
import com.dortano.feature.auth.EmailInput
import com.dortano.feature.auth.GenerateOtpResponse
import com.dortano.feature.auth.OtpInput
import com.dortano.feature.auth.ResendPartialAccountOtpRequest
import com.dortano.feature.auth.TokenOtpInput
import com.dortano.feature.auth.TokenOtpPayload
import com.dortano.feature.auth.VerifyOtpResponse
import com.dortano.feature.auth.VerifyPartialAccountOtpResponse
import com.dortano.feature.auth.entity.otp.GenerateOtpErrorData
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import com.dortano.feature.auth.entity.otp.ResendOtpErrorData
import com.dortano.feature.auth.entity.otp.VerifyOtpErrorData
import com.dortano.feature.auth.entity.otp.VerifyOtpResult
import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Every operation here is a one-shot read from a Store that is keyed by the request input and
 * takes the first emission. Two calls with the same key can be answered from the Store's cache,
 * not by a new network request.
 */
internal class OtpRepositoryImpl(
    private val generateOtpTokenStore: Store<EmailInput, GenerateOtpResponse>,
    private val generateCompanionOtpTokenStore: Store<DeviceInput, Unit>,
    private val verifyOtpTokenStore: Store<TokenOtpInput, VerifyOtpResponse>,
    private val verifyCompanionOtpStore: Store<OtpInput, Unit>,
    private val resendPartialAccountOtpTokenStore: Store<ResendPartialAccountOtpRequest, Unit>,
    private val verifyPartialAccountOtpTokenStore: Store<TokenOtpPayload, VerifyPartialAccountOtpResponse>,
) : OtpRepository {
    /**
     * The failure is cast, so any error from the Store that is not a VerifyOtpErrorData throws
     * ClassCastException instead of being returned as a failure.
     */
    override suspend fun verifyOtp(token: String, otp: String): Result<VerifyOtpResult, VerifyOtpErrorData> =
        verifyOtpTokenStore
            .stream(StoreReadRequest.cached(TokenOtpInput(token, otp)))
            .toResult()
            .first()
            .mapSuccess(VerifyOtpResponse::result)
            .mapFailure { it as VerifyOtpErrorData }

    /**
     * Only the first emission is used, so the flow stops after one result. The success value is
     * dropped, and non-ResendOtpErrorData failures throw on the cast.
     */
    override suspend fun resendPartialAccountOtp(
        token: String,
    ): Result<Unit, ResendOtpErrorData> =
        resendPartialAccountOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = ResendPartialAccountOtpRequest(token),
                ),
            )
            .toResult()
            .first()
            .mapSuccess { Unit }
            .mapFailure { it as ResendOtpErrorData }

    /**
     * This is the only method that wraps unknown errors. Anything that is not a
     * GenerateOtpErrorData becomes Generic with the "otp.generic" key, so this method never throws
     * on the failure mapping.
     */
    override suspend fun generateCompanionOtp(deviceMaid: String, deviceId: String?, type: String?): Result<Unit, GenerateOtpErrorData> =
        generateCompanionOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = DeviceInput(deviceMaid, deviceId, type),
                ),
            )
            .toResult()
            .first()
            .mapSuccess {
                Unit
            }.mapFailure {
                // An error that is already typed is passed through unchanged so that its specific
                // subtype survives.
                if (it is GenerateOtpErrorData) it else GenerateOtpErrorData.Generic(it, "otp.generic")
            }

    /**
     * The otp and type may be null and are passed into OtpInput as they are. A different
     * null/non-null combination forms a different Store key.
     */
    override suspend fun verifyCompanionOtp(
        token: String,
        deviceId: String,
        otp: String?,
        type: String?,
    ): Result<Unit, VerifyOtpErrorData> =
        verifyCompanionOtpStore
            .stream(
                StoreReadRequest.cached(
                    key = OtpInput(token, deviceId, otp, type),
                ),
            )
            .toResult()
            .first()
            .mapSuccess {
                Unit
            }.mapFailure {
                it as VerifyOtpErrorData
            }

    /**
     * The device id is part of the key, so the same email from two devices is cached separately.
     */
    override suspend fun generateOtp(email: String, deviceId: String): Result<GenerateOtpResult, GenerateOtpErrorData> =
        generateOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = EmailInput(email, deviceId),
                ),
            )
            .toResult()
            .first()
            .mapSuccess(GenerateOtpResponse::result)
            .mapFailure { it as GenerateOtpErrorData }

    /**
     * This mirrors verifyOtp but keys a separate Store with TokenOtpPayload, so its results never
     * share a cache with existing-account verification.
     */
    override suspend fun verifyPartialAccountOtp(token: String, otp: String): Result<VerifyPartialAccountOtpResult, VerifyOtpErrorData> =
        verifyPartialAccountOtpTokenStore
            .stream(StoreReadRequest.cached(TokenOtpPayload(token, otp)))
            .toResult()
            .first()
            .mapSuccess(VerifyPartialAccountOtpResponse::result)
            .mapFailure { it as VerifyOtpErrorData }
}
