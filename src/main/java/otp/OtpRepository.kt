/*
 * Defines the OTP operations callers use, mirroring OtpApi. The device calls take plain strings
 * instead of request body objects. OtpRepositoryImpl is the shown implementation.
 */
package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import app.apiresult.Result

import otpmodel.GenerateOtpResponse
import yq.CompanionOtpException
import com.dortano.backend.auth.otp.dto.OtpErrorDto
import otpmodel.VerifyOtpResponse
import otpmodel.VerifyPartialAccountOtpResponse

@Instrumented
interface OtpRepository {

    suspend fun verifyPartialAccountOtp(
        params: Map<String, String>
    ): Result<VerifyPartialAccountOtpResponse, OtpErrorDto>

    suspend fun resendPartialAccountOtp(token: String): Result<GenerateOtpResponse, OtpErrorDto>

    /**
     * In the implementation, deviceMaid and type go into the request body and deviceId goes into a
     * header.
     */
    suspend fun generateOneTimePassword(deviceMaid: String, deviceId: String, type: String): Result<Unit, CompanionOtpException>

    suspend fun verifyOneTimePassword(
        deviceMaid: String,
        deviceId: String,
        oneTimePassword: String,
        type: String
    ): Result<Unit, CompanionOtpException>

    /**
     * Takes no continuation URL, because the implementation supplies it itself.
     */
    suspend fun verifyOtp(params: Map<String, String>): Result<VerifyOtpResponse, OtpErrorDto>

    suspend fun generateOtp(deviceId: String, params: Map<String, String>): Result<GenerateOtpResponse, OtpErrorDto>

}
