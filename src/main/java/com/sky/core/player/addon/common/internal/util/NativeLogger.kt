package com.sky.core.player.addon.common.internal.util

/**
 * Simple logging interface that client code can implement.
 */
public interface NativeLogger {
    /**
     * Only println is abstract; each level helper forwards its level, throwable and msg, wrapped
     * as a supplier lambda.
     */
    public fun error(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Error, throwable) { msg }
    }

    public fun warn(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Warning, throwable) { msg }
    }

    public fun info(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Info, throwable) { msg }
    }

    public fun verbose(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Verbose, throwable) { msg }
    }

    public fun debug(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Debug, throwable) { msg }
    }

    /**
     * Basic log print mechanism.
     *
     * @param[logLevel] The log level the message should be logged at.
     * @param[throwable] An optional throwable that could have been thrown leading up to the log.
     * @param[msg] A message supplier function.
     */
    public fun println(logLevel: LogLevel, throwable: Throwable? = null, msg: () -> String)

    /**
     * This is shared by every implementation and stays null until client code assigns one, so
     * callers must null-check before invoking.
     */
    public companion object {
        /** Optional log handler; null until one is set. */
        public var handler: ((LogLevel, String, Throwable?, () -> String) -> Unit)? = null
    }
}
