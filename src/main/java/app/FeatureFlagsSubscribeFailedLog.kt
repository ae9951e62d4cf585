/*
 * Singleton that supplies a fixed log message for when cached feature flags could not be sent on
 * subscribe.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object FeatureFlagsSubscribeFailedLog : Function0<String> {
    override fun invoke(): String {
        return "Failed to send cached feature flags upon subscribeToFeatureFlagsUpdates."
    }
}
