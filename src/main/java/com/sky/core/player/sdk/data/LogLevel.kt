/*
 * Ranks log levels by priority, and NONE uses Int.MAX_VALUE to sit above every other level.
 */
package com.sky.core.player.sdk.data

enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(Int.MAX_VALUE)
}
