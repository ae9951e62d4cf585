package app.startinfo

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Specifies the launch mode of an activity.
 *
 * This enum defines how an activity is launched within the task stack.
 *
 * @property value An integer representing the launch mode.
 *
 * @constructor Creates a LaunchMode instance with a specified integer value.
 *
 * Enum Constants:
 *
 * - Standard -  Default mode; a new instance is always created.
 * - SingleTop - Reuses an existing instance if it's at the top of the stack.
 * - SingleInstance - Ensures only one instance exists and remains alone in its
 * task.
 * - SingleTask - Reuses an existing instance within its task, clearing any
 * activities above.
 * - SingleInstancePerTask - A new instance is created per task.
 *
 * Companion Object:
 *
 * - fromValue(value: Int): LaunchMode - Returns the corresponding LaunchMode
 * for the provided integer or throws an IllegalArgumentException.
 */
@Instrumented
internal enum class LaunchMode(val value: Int) {
    /**
     * These integers are parsed from the platform and also sent to analytics, so changing one
     * breaks both.
     */
    Standard(0),
    SingleTop(1),
    SingleInstance(2),
    SingleTask(3),
    SingleInstancePerTask(4);

    companion object {
        /**
         * Retrieves the LaunchMode enum constant corresponding to the given integer value.
         *
         * @param value The integer representing a specific launch mode.
         * @return The matching LaunchMode enum constant.
         * @throws IllegalArgumentException If no LaunchMode constant matches the provided value.
         */
        fun fromValue(value: Int): LaunchMode {
            // Linear search over five entries; any value outside 0 to 4 throws rather than mapping
            // to a default.
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown launch mode value: $value")
        }
    }
}
