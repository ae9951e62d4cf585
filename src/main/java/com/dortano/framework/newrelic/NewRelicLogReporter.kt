/*
 * Filters log reports through feature flags and forwards the accepted ones to the New Relic
 * wrapper. Info reports become custom events, while Warning and Error reports become noticed
 * errors tagged with a severity. Every dependency is a Provider whose get() is called only inside
 * report or the launched work, so the flags, scope, dispatcher and wrapper are looked up at report
 * time. The sending runs in a coroutine on the main dispatcher.
 */
package com.dortano.framework.newrelic

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import di.LogLevel
import di.LogReporter
import features.Feature
import app.features.FeatureFlags
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2 as Log

/**
 * Report errors and/or exceptions to New Relic.
 *
 * @param scope Coroutine scope used for running the log reporting tasks
 * @param dispatcherProvider Provides coroutine dispatchers for running the log reporting tasks
 * @param featureFlags Used to determine if logging and individual log levels are enabled or not
 * @param newRelicWrapper Reports the logs to the New Relic SDK
 */
@Instrumented
public class NewRelicLogReporter(
    private val scope: Provider<CoroutineScope>,
    private val dispatcherProvider: Provider<DispatcherProvider>,
    private val featureFlags: Provider<FeatureFlags>,
    private val newRelicWrapper: Provider<NewRelicWrapper>

) : LogReporter {

    /**
     * A report passes only if the telemetry flag is on and the flag for its own level is on, so
     * any other level is dropped.
     */
    override fun report(
        level: LogLevel,
        message: String?,
        throwable: Throwable?,
        attributes: Map<String, Any>
    ) {
        val featureFlags = featureFlags.get()
        if (featureFlags.isEnabled(Feature.TelemetryReporting) && (
                (level == LogLevel.Error && featureFlags.isEnabled(Feature.NewRelicLoggingError)) ||
                    (level == LogLevel.Warning && featureFlags.isEnabled(Feature.NewRelicLoggingWarning)) ||
                    (level == LogLevel.Info && featureFlags.isEnabled(Feature.NewRelicLoggingInfo))
                )
        ) {
            Log.debug(tag = LOG_TAG) { "Reporting $level to $LOG_TAG: $message" }
            // The work is launched rather than run inline, so report returns before the wrapper is
            // called.
            scope.get().launch(dispatcherProvider.get().main()) {
                when (level) {
                    LogLevel.Info -> recordEvent(message, throwable, attributes)
                    LogLevel.Warning -> recordError(
                        message,
                        throwable,
                        SEVERITY_WARNING,
                        attributes
                    )

                    LogLevel.Error -> recordError(
                        message,
                        throwable,
                        SEVERITY_ERROR,
                        attributes
                    )
                }
            }
        }
    }

    private fun recordError(
        message: String?,
        throwable: Throwable?,
        severity: String,
        extraAttributes: Map<String, Any>
    ) {
        // With no throwable, a RuntimeException built from the message supplies the stack trace.
        // That trace is captured here inside the coroutine, not at the caller of report.
        val newRelicThrowable = throwable ?: RuntimeException(message)
        // With map plus, extraAttributes win on key clashes. For example, an attribute named
        // "severity" replaces "Warning" or "Error".
        val params =
            ErrorPayload(message, newRelicThrowable.stackTraceToString(), severity).toMap() + extraAttributes

        newRelicWrapper.get().noticeError(newRelicThrowable, params)
    }

    private fun recordEvent(
        message: String?,
        throwable: Throwable?,
        extraAttributes: Map<String, Any>
    ) {
        // No severity is passed, so the payload holds at most message and stacktrace. The
        // stacktrace key appears only when a throwable was given.
        val params = ErrorPayload(
            message = message,
            stacktrace = throwable?.stackTraceToString()
        ).toMap() + extraAttributes

        newRelicWrapper.get().recordCustomEvent(API_NR_CUSTOM_EVENT_TITLE, params)
    }
}

private const val LOG_TAG = "NewRelic"
private const val SEVERITY_ERROR = "Error"
private const val SEVERITY_WARNING = "Warning"
/**
 * Event type name passed to recordCustomEvent for Info reports.
 */
private const val API_NR_CUSTOM_EVENT_TITLE = "MobileLogging"
