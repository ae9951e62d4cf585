package app.startinfo

import android.app.ApplicationStartInfo

/**
 * Converts an [ApplicationStartInfo] instance from the Android `ActivityManager` API
 * into a Kotlin-friendly [AppStartInfo] data object.
 *
 * This mapping translates raw numeric values from the platform API into type-safe enums
 * (`StartType`, `StartupState`, `StartReason`, `LaunchMode`) and also wraps the timestamps in
 * the custom `StartupTimestamps` object.
 *
 * @receiver The `ApplicationStartInfo` instance provided by the Android system.
 * @return A fully-typed and parsed [AppStartInfo] representation.
 */
internal fun ApplicationStartInfo.toAppStartInfo() = AppStartInfo(
    startType = StartType.fromValue(startType),
    startupState = StartupState.from(startupState),
    reason = StartReason.fromValue(reason),
    launchMode = LaunchMode.fromValue(launchMode),
    startupTimestamps = StartupTimestamps.fromTimestamps(startupTimestamps),
    wasForceStopped = wasForceStopped(),
    intent = intent
)
