/*
 * Contract for starting a partial account from an OTP token and form fields, returning an account
 * or a typed error.
 */
package synetro

import zalbevex.AccountDto
import zalbevex.FinalizeAccountErrorDto
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
interface PartialAccountNetworkDataSource {
    suspend fun initiatePartialAccount(
        otpToken: String,
        formData: Map<String, String>
    ): Result<AccountDto, FinalizeAccountErrorDto>
}
