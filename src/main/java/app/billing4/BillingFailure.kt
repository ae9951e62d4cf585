package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A billing failure as the store or the platform reports it: msg holds the billing error code
 * (empty when none was given), which the UI maps to a message.
 */
@Instrumented
data class BillingFailure(val msg: String) {
    val errorCode: String
        get() = msg
}
