package com.dortano.feature.auth.repository

import common.result.Result
import com.dortano.feature.auth.entity.otp.GenerateOtpErrorData
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import com.dortano.feature.auth.entity.otp.ResendOtpErrorData
import com.dortano.feature.auth.entity.otp.VerifyOtpErrorData
import com.dortano.feature.auth.entity.otp.VerifyOtpResult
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
    ): Result<VerifyOtpResult, VerifyOtpErrorData>

    /**
     * Resends the partial account OTP code to the user
     * @param token partial account token
     */

    suspend fun resendPartialAccountOtp(token: String): Result<Unit, ResendOtpErrorData>

    /**
     * Generate an OTP for companion device.
     *
     * @param deviceMaid The maid identifying this device
     * @param deviceId The id of this device
     * @param type The OTP type
     * @return the Result of the request, failing with [GenerateOtpErrorData]
     */
    suspend fun generateCompanionOtp(
        deviceMaid: String,
        deviceId: String?,
        type: String?,
    ): Result<Unit, GenerateOtpErrorData>

    /**
     * Verify an OTP for companion device.
     *
     * @param token The OTP token
     * @param deviceId The id of this device
     * @param otp The OTP to verify
     * @param type The OTP type
     * @return the Result of the verification, failing with [VerifyOtpErrorData]
     */
    suspend fun verifyCompanionOtp(
        token : String,
        deviceId : String,
        otp: String?,
        type: String?,
    ): Result<Unit, VerifyOtpErrorData>

    /**
     * Generate an OTP according to the given input.
     *
     * @param email the email to be used as the OTP entry point.
     * @param deviceId the id of this device.
     * @return the Result of the request, failing with [GenerateOtpErrorData]
     */
    suspend fun generateOtp(email: String, deviceId: String): Result<GenerateOtpResult, GenerateOtpErrorData>

    /**
     * Verify OTP in case User Partial Account Confirmation
     * @param token partial account token
     * @param otp to be sent
     */

    suspend fun verifyPartialAccountOtp(token: String, otp: String): Result<VerifyPartialAccountOtpResult, VerifyOtpErrorData>
}
