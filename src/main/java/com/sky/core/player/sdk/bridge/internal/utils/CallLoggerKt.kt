/*
 * Builds a CallLogger from a CvsdkLog, taking the tag from the log itself and choosing the log
 * function by Android priority.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import android.util.Log
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.util.InternalCoreVideoApi

/**
 * The function has the same name as the class, so callers build the logger as if calling a
 * constructor, while the body calls the real constructor.
 */
@InternalCoreVideoApi
internal fun CallLogger(log: CvsdkLog): CallLogger =
    CallLogger(
        invoker = { throwable, priority, message ->
            // Routes each priority to the matching log function, anything else is logged as debug
            val logFunction = when (priority) {
                Log.VERBOSE -> log::logVerbose
                Log.DEBUG -> log::logDebug
                Log.INFO -> log::logInfo
                Log.WARN -> log::logWarn
                Log.ERROR -> log::logError
                else -> log::logDebug
            }
            logFunction(throwable, message)
        },
        tag = log.tag,
    )
