/*
 * Gates initialization log messages by a fixed level and forwards the passing ones to Log2 as
 * debug output. With the level set to FULL, both essential and full messages are emitted.
 */
package initializer.logging

import com.newrelic.agent.android.instrumentation.Instrumented
import logging.Log2

@Instrumented
object InitLogger {
    fun logEssential(log: String) {
        when (logLevel) {
            LogLevel.FULL, LogLevel.ESSENTIAL -> Log2.debug { essentialMessage(log) }
            else -> return
        }
    }
    
    fun logFull(log: String) {
        if (logLevel == LogLevel.FULL) {
            Log2.debug { fullMessage(log) }
        }
    }
    
    @Instrumented
    enum class LogLevel {
        NONE,
        FULL,
        ESSENTIAL
    }
    
    private val logLevel = LogLevel.FULL
    
    private fun essentialMessage(log: String) = log
    
    private fun fullMessage(log: String) = log
}
