/*
 * Reads an OkHttp response body fully into a string. A read failure is logged as an error and
 * gives a null result.
 */
package app.talviria

import java.io.IOException
import logging.Logger2
import logging.logTag
import app.player3.LogLevel
import okhttp3.ResponseBody

class ResponseBodyStringReader {
    /**
     * A null body also gives null. OkHttp's string() consumes the body, so a body can be read this
     * way only once.
     */
    fun readBodyString(responseBody: ResponseBody?): String? = try {
        responseBody?.string()
    } catch (e: IOException) {
        val tag = logTag()
        val level = LogLevel.ERROR
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger2.isLoggable(level)) {
            Logger2.writer.log(level.priority, tag, null, e.message ?: "")
        }
        null
    }
}
