package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import result.Result

import otpmodel.GenerateOtpResponse
import otpmodel.OneTimePasswordError
import otpmodel.OtpError
import otpmodel.VerifyOtpResponse
import otpmodel.VerifyPartialAccountOtpResponse

@Instrumented
interface OtpRepository {

    suspend fun verifyPartialAccountOtp(
        params: Map<String, String>
    ): Result<VerifyPartialAccountOtpResponse, OtpError>

    suspend fun resendPartialAccountOtp(token: String): Result<GenerateOtpResponse, OtpError>

    suspend fun generateOneTimePassword(deviceMaid: String, deviceId: String, type: String): Result<Unit, OneTimePasswordError>

    suspend fun verifyOneTimePassword(
        deviceMaid: String,
        deviceId: String,
        oneTimePassword: String,
        type: String
    ): Result<Unit, OneTimePasswordError>

    suspend fun verifyOtp(params: Map<String, String>): Result<VerifyOtpResponse, OtpError>

    /**
     * deviceId is sent as a request header, and params as form fields.
     */
    suspend fun generateOtp(deviceId: String, params: Map<String, String>): Result<GenerateOtpResponse, OtpError>

}
