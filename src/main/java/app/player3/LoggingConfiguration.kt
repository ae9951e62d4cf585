package app.player3

import logging.Logger2

/**
 * The configuration for the logs.
 * By default, inherits the [Logger2.minLogLevel] log level.
 */
data class LoggingConfiguration(
    val minLogLevel: LogLevel = Logger2.minLogLevel
)
