/*
 * Implements OtpRepository by forwarding each call to OtpApi and returning its Result unchanged,
 * with no retry or error mapping. The device calls pack their strings into body objects. verifyOtp
 * fills its query value from the injected ClientIdProvider.
 */
package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import app.config3.ClientIdProvider

import app.apiresult.Result

import otpmodel.GenerateOtpResponse
import yq.CompanionOtpException
import otpmodel.OneTimePasswordGenerateBody
import otpmodel.OneTimePasswordVerifyBody
import com.dortano.backend.auth.otp.dto.OtpErrorDto
import otpmodel.VerifyOtpResponse
import otpmodel.VerifyPartialAccountOtpResponse

/**
 * authContinuationUrl is a ClientIdProvider, and its clientId is what verifyOtp sends as the
 * continuationUrl query value.
 */
@Instrumented
internal class OtpRepositoryImpl(
    private val otpApi: OtpApi,
    private val authContinuationUrl: ClientIdProvider
) : OtpRepository {

    override suspend fun verifyPartialAccountOtp(
        params: Map<String, String>
    ): Result<VerifyPartialAccountOtpResponse, OtpErrorDto> {
        return otpApi.verifyPartialAccountOtp(params)
    }

    override suspend fun resendPartialAccountOtp(token: String): Result<GenerateOtpResponse, OtpErrorDto> {
        return otpApi.resendPartialAccountOtp(token)
    }

    override suspend fun generateOneTimePassword(deviceMaid: String, deviceId: String, type: String): Result<Unit, CompanionOtpException> {
        // deviceId becomes the header, and the body receives deviceMaid first, then type.
        return otpApi.generateOneTimePassword(deviceId, OneTimePasswordGenerateBody(deviceMaid, type))
    }

    override suspend fun verifyOneTimePassword(
        deviceMaid: String,
        deviceId: String,
        oneTimePassword: String,
        type: String
    ): Result<Unit, CompanionOtpException> {
        // The body takes the password first, then deviceMaid, then type. All three are Strings, so
        // a swapped order would still compile.
        return otpApi.verifyOneTimePasswordForDevice(deviceId, OneTimePasswordVerifyBody(oneTimePassword, deviceMaid, type))
    }

    override suspend fun verifyOtp(params: Map<String, String>): Result<VerifyOtpResponse, OtpErrorDto> {
        // clientId is read on every call rather than stored, so each request uses the provider's
        // value at that moment.
        return otpApi.verifyOtp(authContinuationUrl.clientId, params)
    }

    override suspend fun generateOtp(deviceId: String, params: Map<String, String>): Result<GenerateOtpResponse, OtpErrorDto> {
        return otpApi.generateOtp(deviceId, params)
    }
}
