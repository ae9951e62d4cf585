package app.startinfo

import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This data class encapsulates all metadata that characterizes an application launch.
 *
 * It captures the following properties from the Android `ApplicationStartInfo` API:
 * - [startType]: Indicates if the app was launched Cold, Warm, or Hot.
 * - [startupState]: Represents the state of the startup.
 * - [reason]: Indicates the trigger reason that caused the app process to start (e.g., Launcher, Push).
 * - [launchMode]: Provides the launch mode used by the entry activity (e.g., Standard, SingleTop).
 * - [startupTimestamps]: Wraps a set of timing metrics capturing when key initialization milestones occurred (e.g., fork, bind, first frame).
 * - [wasForceStopped]: Boolean flag indicating if the app had been force-stopped.
 * - [intent]: The intent used for the activity that started the app (nullable if not provided).
 *
 * @property startType Describes the temperature of startup.
 * @property startupState State of the startup process.
 * @property reason Reason that triggered the app process to start.
 * @property launchMode Launch mode of the entry activity.
 * @property startupTimestamps Object containing detailed startup timing levels.
 * @property wasForceStopped `true` if the app was terminated via a force stop.
 * @property intent The `Intent` used by the activity that started the app, or null if none was provided.
 */
@Instrumented
internal data class AppStartInfo(
    val startType: StartType,
    val startupState: StartupState,
    val reason: StartReason,
    val launchMode: LaunchMode,
    val startupTimestamps: StartupTimestamps,
    val wasForceStopped: Boolean,
    val intent: Intent?
)
