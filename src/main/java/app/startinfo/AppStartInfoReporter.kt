package app.startinfo

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import logging.Log

/**
 * Utility class responsible for reporting app startup information to analytics subsystems.
 *
 * This class logs the [AppStartInfo] data object to the app's logging system
 * and tracks the data using the platform's analytics tracker (`userTracking`).
 *
 * @property userTracking The analytics tracker used to record user tracking events.
 */
@Instrumented
internal class AppStartInfoReporter(
    private val userTracking: AnalyticsTracker
) {
    /**
     * Converts an [AppStartInfo] object to a human-readable string for debug logging.
     *
     * @param appStartInfo The app start information to be described.
     * @return A string representation of the app start info.
     */
    private fun describe(appStartInfo: AppStartInfo): String {
        return appStartInfo.toString()
    }

    /**
     * A missing timestamp is sent as an empty string so every timestamp key is always present in
     * the event.
     */
    private fun formatTimestamp(timestamp: Long?): String {
        return timestamp?.toString()
            ?: ""
    }

    /**
     * Logs the app startup information and sends it to the analytics tracker.
     *
     * This method uses debug logging followed by a structured event using the
     * [userTracking] tracker to send key metadata about the app start event.
     *
     * @param appStartInfo The start-up data to be recorded.
     */
    fun trackAppStart(appStartInfo: AppStartInfo) {
        // The description is built inside the lambda, so no string is produced unless debug
        // logging evaluates it.
        Log.debug(tag = "AppStart") {
            describe(appStartInfo)
        }

        // Enums are sent by their integer values, not their names, so those values must stay
        // stable for analytics.
        userTracking.recordEvent(
            eventType = "MobileApplicationStart",
            eventName = "ApplicationStartInfo",
            attributes = mapOf(
                "startType" to appStartInfo.startType.value,
                "startupState" to appStartInfo.startupState.value,
                "reason" to appStartInfo.reason.value,
                "launchMode" to appStartInfo.launchMode.value,
                "startupTimestamps_launch" to formatTimestamp(appStartInfo.startupTimestamps.launch),
                "startupTimestamps_fork" to formatTimestamp(appStartInfo.startupTimestamps.fork),
                "startupTimestamps_bindApplication" to formatTimestamp(appStartInfo.startupTimestamps.bindApplication),
                "startupTimestamps_applicationOnCreate" to formatTimestamp(appStartInfo.startupTimestamps.applicationOnCreate),
                "startupTimestamps_initialRenderThreadFrame" to formatTimestamp(appStartInfo.startupTimestamps.initialRenderThreadFrame),
                "startupTimestamps_surfaceFlingerCompositionComplete" to formatTimestamp(appStartInfo.startupTimestamps.surfaceFlingerCompositionComplete),
                "startupTimestamps_firstFrame" to formatTimestamp(appStartInfo.startupTimestamps.firstFrame),
                "wasForceStopped" to appStartInfo.wasForceStopped.toString(),
                "intent" to appStartInfo.intent?.toString().orEmpty()
            )
        )
    }
}
