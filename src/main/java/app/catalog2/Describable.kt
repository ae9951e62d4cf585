package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Describable {
    /**
     * Non-null, so every implementer must always supply a duration.
     */
    val duration: Duration2
}
