package app.player3

import android.util.Log

/**
 * Filter for logs.
 * Only logs with a priority greater than or equal to the selected level will be logged.
 */
enum class LogLevel(val priority: Int) {
    /**
     * Priorities reuse the android.util.Log constants, so they compare in the same order as
     * platform log levels.
     */
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),

    /**
     * The priority is set to the highest value to ensure nothing is ever permitted.
     */
    NONE(Int.MAX_VALUE)
}
