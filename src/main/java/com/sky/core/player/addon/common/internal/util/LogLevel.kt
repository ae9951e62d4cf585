/*
 * Maps each level to its android.util.Log priority; None uses Int.MAX_VALUE, above every real
 * level.
 */
package com.sky.core.player.addon.common.internal.util

enum class LogLevel(val level: Int) {
    Verbose(android.util.Log.VERBOSE),
    Debug(android.util.Log.DEBUG),
    Info(android.util.Log.INFO),
    Warning(android.util.Log.WARN),
    Error(android.util.Log.ERROR),
    None(Int.MAX_VALUE)
}
