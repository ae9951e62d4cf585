package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.LoggingMode

/**
 * AdobeLogLevel - Maps SDK log levels to Adobe SDK logging modes
 *
 * This enum provides a bridge between the player logging levels and Adobe Mobile SDK,
 * allowing consistent log level configuration across the analytics integration.
 */
enum class AdobeLogLevel {

    /**
     * Only log errors and critical issues
     * Adobe logging mode: ERROR
     */
    ERROR,

    /**
     * Log warnings and errors
     * Adobe logging mode: WARNING
     */
    WARNING,

    /**
     * Log debug information
     * Adobe logging mode: DEBUG
     */
    DEBUG,

    /**
     * Log everything including verbose diagnostic information
     * Adobe logging mode: VERBOSE
     */
    VERBOSE;

    /**
     * Converts the log level to a matching Adobe SDK [LoggingMode].
     *
     * @return the corresponding Adobe SDK logging mode
     */
    val loggingMode: LoggingMode
        get() = when (this) {
            // One-to-one mapping; the exhaustive when means a new level will not compile until it
            // is mapped.
            ERROR -> LoggingMode.ERROR
            WARNING -> LoggingMode.WARNING
            DEBUG -> LoggingMode.DEBUG
            VERBOSE -> LoggingMode.VERBOSE
        }


}
