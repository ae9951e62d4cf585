package com.dortano.feature.auth.repository

import common.result.Result
import auth.verify.MediaType2
import auth.verify.PlaybackState
import auth.verify.SessionState
import auth.verify.VerifyOtpData
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult

/**
 * Each method reports failure through a Result with its own error type, so callers branch on the
 * returned value.
 */
interface OtpRepository {

    /**
     * Verifies an OTP for an existing OTP-enabled account.
     *
     * @param token The OTP token.
     * @param otp The OTP entered by the user.
     */
    suspend fun verifyOtp(
        token: String,
        otp: String,
    ): Result<VerifyOtpData, MediaType2>

    /**
     * Resends the partial account OTP code to the user
     * @param token partial account token
     */

    suspend fun resendPartialAccountOtp(token: String): Result<Unit, SessionState>

    /**
     * Generate an OTP for companion device.
     *
     * @param deviceMaid The maid identifying this device
     * @param deviceId The id of this device
     * @param type The OTP type
     * @return the Result of the request, failing with [PlaybackState]
     */
    suspend fun generateCompanionOtp(
        deviceMaid: String,
        deviceId: String,
        type: String,
    ): Result<Unit, PlaybackState>

    /**
     * Verify an OTP for companion device.
     *
     * @param token The OTP token
     * @param deviceId The id of this device
     * @param otp The OTP to verify
     * @param type The OTP type
     * @return the Result of the verification, failing with [MediaType2]
     */
    suspend fun verifyCompanionOtp(
        token : String,
        deviceId : String,
        otp: String,
        type: String,
    ): Result<Unit, MediaType2>

    /**
     * Generate an OTP according to the given input.
     *
     * @param email the email to be used as the OTP entry point.
     * @param deviceId the id of this device.
     * @return the Result of the request, failing with [PlaybackState]
     */
    suspend fun generateOtp(email: String, deviceId: String): Result<GenerateOtpResult, PlaybackState>

    /**
     * Verify OTP in case User Partial Account Confirmation
     * @param token partial account token
     * @param otp to be sent
     */

    suspend fun verifyPartialAccountOtp(token: String, otp: String): Result<VerifyPartialAccountOtpResult, MediaType2>
}
