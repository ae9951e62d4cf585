/*
 * Response data of account finalization, holding a nullable mobile recovery code.
 */
package belrilio

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented data class FinalizeAccountResponseData(val mobileRecoveryCode: String?)
