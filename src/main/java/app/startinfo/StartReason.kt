package app.startinfo

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the reasons why an application process might start.
 *
 * This enum includes common triggers for starting or relaunching an application on Android.
 *
 * @property value An integer representation of the start reason, corresponding to platform-specific constants.
 *
 * Constructors:
 * - [StartReason] accepts an integer value that internally maps to Android's framework-defined constants.
 *
 * Companion Object:
 * - [fromValue] looks up a [StartReason] from its corresponding integer value.
 *   Throws [IllegalArgumentException] if the value is not recognized.
 */
@Instrumented
internal enum class StartReason(val value: Int) {
    /**
     * Values must match the platform's start reason constants and stay fixed because analytics
     * receives them.
     */
    Alarm(0),
    Backup(1),
    BootComplete(2),
    Broadcast(3),
    ContentProvider(4),
    Job(5),
    Launcher(6),
    LauncherRecents(7),
    Other(8),
    Push(9),
    Service(10),
    StartActivity(11);

    companion object {
        /**
         * Resolves a [StartReason] enum constant from its corresponding integer [value].
         *
         * @param value The integer value mapped to a [StartReason].
         * @return The matching [StartReason] constant.
         * @throws IllegalArgumentException If no match is found.
         */
        fun fromValue(value: Int): StartReason {
            // A value outside 0 to 11 throws, which fails the whole start info mapping.
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown start reason value: $value")
        }
    }
}
