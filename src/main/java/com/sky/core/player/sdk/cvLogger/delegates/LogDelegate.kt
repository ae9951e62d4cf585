package com.sky.core.player.sdk.cvLogger.delegates

import android.os.Build
import com.sky.core.player.sdk.cvLogger.CvLogPriority

internal interface LogDelegate {

    /**
     * Log a message with the given priority and tag.
     */
    fun log(priority: CvLogPriority, tag: String, message: String)

    fun trimLogTag(tag: String) : String {
        var tag = tag
        // Tags are cut only on API levels below 26. For example, a 30-character tag keeps its
        // first 23 characters. Newer versions return the tag unchanged.
        if (Build.VERSION.SDK_INT < 26 && tag.length > MAX_TAG_LENGTH_PRIOR_TO_ANDROID_O) {
            tag = tag.substring(0, MAX_TAG_LENGTH_PRIOR_TO_ANDROID_O)
        }
        return tag
    }

    companion object {
        /**
         * Max length a log tag can have before Android Oreo (8.0)
         */
        const val MAX_TAG_LENGTH_PRIOR_TO_ANDROID_O = 23
    }
}
