package monitoring

import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

/**
 * The container's remote telemetry: log events and handled errors go to the New Relic agent.
 */
object Telemetry {

    /**
     * Remote logging is on once the agent runs with analytics events enabled (a session that is
     * not sampled has them switched off).
     */
    fun isRemoteLoggingEnabled(): Boolean =
        NewRelic.isStarted() && NewRelic.isFeatureEnabled(FeatureFlag.AnalyticsEvents)

    fun recordEvent(name: String, data: Map<String, Any>) {
        NewRelic.recordCustomEvent(name, data)
    }

    fun recordError(error: Exception, metadata: Map<String, Any>) {
        NewRelic.recordHandledException(error, metadata)
    }
}
