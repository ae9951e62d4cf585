package app.startinfo

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the type of application start.
 *
 * @property value An integer representing the start type.
 *
 * @constructor Creates a StartType instance with a specified integer value.
 *
 * **Enum Constants:**
 *
 * - **Unset**: No start type was set.
 * - **Cold**: A new process was created for the start.
 * - **Warm**: An existing but dormant process was reused.
 * - **Hot**: An active process was brought to the foreground.
 *
 * **Companion Object:**
 *
 * - **fromValue(value: Int)**: Retrieves the corresponding StartType for a
 * given integer value. Throws IllegalArgumentException if the value doesn't
 * match any constant.
 */
@Instrumented
internal enum class StartType(val value: Int) {
    /**
     * Unset at 0 covers a start whose type was never set; the other values must stay fixed for
     * analytics.
     */
    Unset(0),
    Cold(1),
    Warm(2),
    Hot(3);

    companion object {
        /**
         * Retrieves the `StartType` associated with the provided integer [value].
         *
         * @param value The integer representation of the start type.
         * @return The corresponding `StartType` instance.
         * @throws IllegalArgumentException If the [value] does not correspond to any known `StartType`.
         */
        fun fromValue(value: Int): StartType {
            // Only 0 to 3 are accepted; an unknown start type throws instead of falling back to
            // Unset.
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown start type value: $value")
        }
    }
}
