/*
 * Severity levels handed to reporters, one for each accepted priority.
 */
package di

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class LogLevel {
    Info,
    Warning,
    Error
}
