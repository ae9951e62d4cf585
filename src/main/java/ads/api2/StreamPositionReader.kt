package ads.api2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations report stream length; callers must handle a null duration.
 */
@Instrumented
interface StreamPositionReader {
    /**
     * Length of the content, if any, otherwise null.
     */
    val duration: Int?
}
