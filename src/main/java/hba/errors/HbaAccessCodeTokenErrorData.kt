/*
 * Holds the telemetry text for an access-code token failure, plus an optional server error code
 * and description.
 */
package hba.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class HbaAccessCodeTokenErrorData(
    val telemetryMessage: String?,
    val errorCode: String? = null,
    val errorDescription: String? = null,
)
