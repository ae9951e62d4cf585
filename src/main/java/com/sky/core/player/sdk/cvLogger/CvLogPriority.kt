package com.sky.core.player.sdk.cvLogger

/**
 * Severity of a log line; the numbers follow android.util.Log and LogLevel, so a delegate can
 * compare them with the configured minimum level.
 */
enum class CvLogPriority(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6)
}
