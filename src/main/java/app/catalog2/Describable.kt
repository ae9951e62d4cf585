package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Describable {
    /**
     * Null when the payload carries no duration.
     */
    val duration: Duration2?
}
