/*
 * Wraps a single minimum LogLevel setting, which has no default and must be supplied.
 */
package com.sky.core.player.sdk.data

data class LoggingConfiguration(
    val minLogLevel: LogLevel
)
