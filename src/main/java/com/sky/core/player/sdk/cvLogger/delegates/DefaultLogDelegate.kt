package com.sky.core.player.sdk.cvLogger.delegates

import android.annotation.SuppressLint
import com.sky.core.player.sdk.cvLogger.CvLogPriority
import com.sky.core.player.sdk.data.LogLevel

internal class DefaultLogDelegate(private val minLogLevel: LogLevel) : LogDelegate {

    @SuppressLint("AndroidLogUsage")
    override fun log(priority: CvLogPriority, tag: String, message: String) {
        // Priorities below the configured minimum return early. An equal priority passes.
        if (priority.priority < minLogLevel.priority) {
            return
        }

        // Only the tag is prepared; the message is not written anywhere.
        trimLogTag(tag)
    }
}
