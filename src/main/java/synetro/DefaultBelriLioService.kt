package synetro

import zalbevex.AccountDto
import zalbevex.FinalizeAccountErrorDto
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

/**
 * Default service for the finalize account operation.
 */
@Instrumented
class DefaultBelriLioService(
    private val belriLioApi: BelriLioApi
) : PartialAccountNetworkDataSource {

    override suspend fun initiatePartialAccount(
        otpToken: String,
        formData: Map<String, String>
    ): Result<AccountDto, FinalizeAccountErrorDto> {
        // Passes arguments through unchanged; failures arrive as Result failures, so callers
        // branch on the result type.
        return belriLioApi.initiatePartialAccount(otpToken, formData)
    }
}
