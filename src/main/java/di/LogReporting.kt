/*
 * Sends log entries to every registered reporter as telemetry. isLoggable accepts only entries
 * that carry an ErrorReport marker, have the TelemetryReporting flag on and use INFO, WARN or
 * ERROR. publish then drops filtered errors, merges the marker attributes and fans the entry out.
 */
package di

import app.provider.Provider2
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import logging.AttributedMarker
import logging.Level2
import logging.Log2
import logging.LogSink
import logging.Marker

@Instrumented
class LogReporting(
    private val featureFlags: Provider2<FeatureFlags>,
    private val logReporters: Set<LogReporter>,
    private val errorFilter: ErrorFilter,
    private val errorAttributeMatcher: ErrorAttributeMatcher,
) : LogSink {

    override fun publish(
        markers: List<Marker>,
        priority: Level2,
        tag: String?,
        throwable: Throwable?,
        message: String?,
    ) {
        // When there is no throwable, a RuntimeException built from the message is checked
        // instead, so filtering and matching always have a value to inspect.
        val toReport = if (throwable != null) throwable else RuntimeException(message)
        val matched = errorFilter.matches(toReport)
        if (matched) {
            return
        }
        // All AttributedMarker entries merge into one map; on a duplicate key the later marker
        // wins, because associate keeps the last value.
        val attributes =
            markers.filterIsInstance<AttributedMarker>().flatMap { marker -> marker.attributes.entries }
                .associate { it.key to it.value }
        val extraAttributes = errorAttributeMatcher.attachAttributes(attributes, toReport)
        // toLevel throws for any other priority, and isLoggable is what rejects those priorities.
        val level = priority.toLevel()
        Log2.debug(tag = "LogReporting") {
            "Reporting $level: $message"
        }
        logReporters.forEach {
            // Info passes only the caller's throwable, which may be null; Warning and Error always
            // carry one.
            it.report(
                level = level,
                message = message,
                throwable = if (level == LogLevel.Info)
                    throwable
                else
                    toReport,
                attributes = extraAttributes,
            )
        }
    }


    override fun isLoggable(
        markers: List<Marker>,
        tag: String?,
        priority: Level2,
    ): Boolean {
        val isMarkerAllowed = markers.any { marker -> marker is ErrorReport }
        val isLevelAllowed = priority == Level2.INFO || priority == Level2.WARN || priority == Level2.ERROR

        return markers.isNotEmpty() && isMarkerAllowed &&
            featureFlags.get().isEnabled(FeatureFlag2.TelemetryReporting) && isLevelAllowed
    }

    private fun Level2.toLevel(): LogLevel {
        return when (this) {
            Level2.INFO -> LogLevel.Info
            Level2.WARN -> LogLevel.Warning
            Level2.ERROR -> LogLevel.Error
            else -> error("Unexpected priority: $this. Only INFO, WARN and ERROR are supported.")
        }
    }
}
