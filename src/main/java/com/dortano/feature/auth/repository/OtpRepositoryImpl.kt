package com.dortano.feature.auth.repository

import common.result.Result
import common.result.map
import common.result.mapFailure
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
import auth.verify.MediaType2
import auth.verify.PlaybackState
import auth.verify.SessionState
import auth.verify.VerifyOtpData
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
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
     * The failure is cast, so any error from the Store that is not a MediaType2 throws
     * ClassCastException instead of being returned as a failure.
     */
    override suspend fun verifyOtp(token: String, otp: String): Result<VerifyOtpData, MediaType2> =
        verifyOtpTokenStore
            .stream(StoreReadRequest.cached(TokenOtpInput(token, otp), refresh = false))
            .toResult()
            .first()
            .map { it.result }
            .mapFailure { it as MediaType2 }

    /**
     * Only the first emission is used, so the flow stops after one result. The success value is
     * dropped, and non-SessionState failures throw on the cast.
     */
    override suspend fun resendPartialAccountOtp(
        token: String,
    ): Result<Unit, SessionState> =
        resendPartialAccountOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = ResendPartialAccountOtpRequest(token),
                    refresh = false,
                ),
            )
            .toResult()
            .first()
            .map { }
            .mapFailure { it as SessionState }

    /**
     * This is the only method that wraps unknown errors. Anything that is not a
     * PlaybackState becomes Idle (the generic case) with the "otp.generic" key, so this method never throws
     * on the failure mapping.
     */
    override suspend fun generateCompanionOtp(deviceMaid: String, deviceId: String, type: String): Result<Unit, PlaybackState> =
        generateCompanionOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = DeviceInput(deviceMaid, deviceId, type),
                    refresh = false,
                ),
            )
            .toResult()
            .first()
            .map { }
            .mapFailure {
                // An error that is already typed is passed through unchanged so that its specific
                // subtype survives.
                if (it is PlaybackState) it else PlaybackState.Idle(it, "otp.generic")
            }

    /**
     * The otp and type are passed into OtpInput as they are, so each combination forms a
     * different Store key.
     */
    override suspend fun verifyCompanionOtp(
        token: String,
        deviceId: String,
        otp: String,
        type: String,
    ): Result<Unit, MediaType2> =
        verifyCompanionOtpStore
            .stream(
                StoreReadRequest.cached(
                    key = OtpInput(token, deviceId, otp, type),
                    refresh = false,
                ),
            )
            .toResult()
            .first()
            .map { }
            .mapFailure { it as MediaType2 }

    /**
     * The device id is part of the key, so the same email from two devices is cached separately.
     */
    override suspend fun generateOtp(email: String, deviceId: String): Result<GenerateOtpResult, PlaybackState> =
        generateOtpTokenStore
            .stream(
                StoreReadRequest.cached(
                    key = EmailInput(email, deviceId),
                    refresh = false,
                ),
            )
            .toResult()
            .first()
            .map { it.result }
            .mapFailure { it as PlaybackState }

    /**
     * This mirrors verifyOtp but keys a separate Store with TokenOtpPayload, so its results never
     * share a cache with existing-account verification.
     */
    override suspend fun verifyPartialAccountOtp(token: String, otp: String): Result<VerifyPartialAccountOtpResult, MediaType2> =
        verifyPartialAccountOtpTokenStore
            .stream(StoreReadRequest.cached(TokenOtpPayload(token, otp), refresh = false))
            .toResult()
            .first()
            .map { it.result }
            .mapFailure { it as MediaType2 }
}
