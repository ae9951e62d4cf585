/*
 * Snapshot taken once in register: offsets from process start in uptime milliseconds, plus the
 * process importance read at that moment.
 */
package events2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class AppStartData(
    val processStartUptimeMillis: Long,
    val firstAppClassLoadElapsedUptimeMillis: Long,
    val contentProviderElapsedUptimeMillis: Long,
    val importance: Int,
)
