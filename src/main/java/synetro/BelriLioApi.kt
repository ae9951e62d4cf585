package synetro

import zalbevex.AccountDto
import zalbevex.FinalizeAccountErrorDto
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result
import result.ParseErrorBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Defines HTTP operations required to finalize an account.
 * Sends the OTP token as a request header.
 */
@Instrumented
interface BelriLioApi {

    /**
     * The error body is not decoded (the app's result adapter leaves it unread); the OTP travels in
     * the header and formData entries become form-encoded fields.
     */
    @ParseErrorBody
    @POST("authPartialAccountInitiate")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    suspend fun initiatePartialAccount(
        @Header("X-SkyOTT-OTP-Token") otpToken: String,
        @FieldMap formData: Map<String, String>
    ): Result<AccountDto, FinalizeAccountErrorDto>
}
