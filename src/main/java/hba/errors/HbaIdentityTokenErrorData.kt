/*
 * Pairs an identity token error result with its telemetry message, as built by
 * toIdentityTokenError.
 */
package hba.errors

import app.hba.IdentityTokenResult
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class HbaIdentityTokenErrorData(
    val identityTokenError: IdentityTokenResult.HbaIdentityTokenError,
    val telemetryMessage: String?,
)
