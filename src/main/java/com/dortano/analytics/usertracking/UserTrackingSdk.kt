/*
 * Sends analytics calls to every MobileTracker in the injected set, getting that set from its
 * provider on each call. Events and breadcrumbs are dropped while the TelemetryReporting flag is
 * off. Attributes, requirements and start calls are forwarded no matter what the flag says. Each
 * breadcrumb gets a local timestamp and its optional details before it is passed on.
 */
package com.dortano.analytics.usertracking

import com.dortano.core.common.extensions.isNotNullOrBlank
import javax.inject.Provider
import features.FeatureFlag
import features.FeatureFlags
import logging.Log2 as Log
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * An implementation of [AnalyticsTracker] that forwards calls to the injected [MobileTracker] frameworks.
 */
class UserTrackingSdk(
    private val featureFlags: Provider<FeatureFlags>,
    private val frameworks: Provider<Set<@JvmSuppressWildcards MobileTracker>>,
) : AnalyticsTracker {

    /**
     * Built on the first breadcrumb and then reused. A zone is required because an Instant cannot
     * fill date fields by itself, and the system zone is fixed when the formatter is first built.
     */
    private val dateFormatter by lazy {
        val dateFormat = "yyyy-MM-dd HH:mm:ss"
        DateTimeFormatter
            .ofPattern(dateFormat)
            .withZone(ZoneId.systemDefault())
    }

    override fun addAttributes(vararg attributes: Pair<String, String>) {
        // "<empty>" appears only in the log text, so empty values stand out there; the values
        // passed to the trackers are unchanged.
        Log.debug(tag = "UserTracking") {
            "Setting attributes: " + attributes.joinToString(prefix = "{", postfix = "}") { (key, value) ->
                "$key=${if (value.isEmpty()) "<empty>" else value}"
            }
        }
        frameworks.get().forEach { it.addAttributes(*attributes) }
    }

    override fun recordEvent(eventType: String, eventName: String, attributes: Map<String, Any>) {
        // The flag is read on every call, so switching it takes effect on the next event without
        // rebuilding this object.
        if (!isTelemetryEnabled()) {
            Log.debug(tag = "UserTracking") { "Telemetry reporting disabled, event ignored: $eventType ($eventName)" }
            return
        }

        Log.debug(tag = "UserTracking") { "Reporting event: $eventName ($eventType), attributes: $attributes" }
        frameworks.get().forEach { it.recordEvent(eventType, eventName, attributes) }
    }

    override fun leaveBreadcrumb(breadcrumb: AnalyticsEvent) {
        if (!isTelemetryEnabled()) {
            Log.debug(tag = "UserTracking") { "Telemetry reporting disabled, breadcrumb ignored: ${breadcrumb.name}" }
            return
        }

        // Add a date time stamp before the log message, e.g. [2022-04-05 01:28:00] foo
        val message = buildString {
            append("[")
            append(dateFormatter.format(Instant.now()))
            append("] ")
            append(breadcrumb.name)
            val details = breadcrumb.details
            // When details are null or blank, the ": " separator is left out as well, so the
            // message ends with the name.
            if (details.isNotNullOrBlank()) {
                append(": ")
                append(details)
            }
        }

        Log.debug(tag = "UserTracking") { "Leaving breadcrumb: $message" }
        frameworks.get().forEach { it.leaveBreadcrumb(message) }
    }

    fun addRequirement(requirement: suspend () -> Unit) {
        Log.debug(tag = "UserTracking") { "Adding requirement" }
        // Every tracker gets the same suspend lambda; each tracker's whenReady decides when it
        // runs.
        frameworks.get().forEach { it.whenReady(requirement) }
    }

    fun startUserTracking() {
        Log.debug(tag = "UserTracking") { "Starting user tracking" }
        frameworks.get().forEach { it.start() }
    }

    /**
     * Helper method to ensure the current state of telemetry reporting
     * is checked before reporting.
     */
    private fun isTelemetryEnabled(): Boolean = featureFlags.get()
        .isEnabled(FeatureFlag.TelemetryReporting)
}
