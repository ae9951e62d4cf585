package di

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface LogReporter {

    /**
     * @param throwable - It's either an exception from caller or generated internally the [LogReporting] class.
     */
    fun report(level: LogLevel, message: String?, throwable: Throwable?, attributes: Map<String, Any?>)
}
