package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.InternalCoreVideoApi

/**
 * Holds information about a thumbnail.
 *
 * @param url location of this thumbnail.
 * @param time time of this thumbnail.
 * @param duration duration of this thumbnail.
 */
@InternalCoreVideoApi
public class ThumbnailInfo(
    public val url: String,
    public val time: Long,
    public val duration: Long
) {
    /**
     * url is compared last so the cheap Long comparisons short-circuit first.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is ThumbnailInfo ->
                time == other.time && duration == other.duration && url == other.url

            else -> false
        }
    }
    /**
     * Must hash the same three fields equals compares; field order here sets the value, e.g. time
     * 1, duration 2 gives 33 before url is folded in.
     */
    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }
    override fun toString(): String {
        return "ThumbnailInfo(" +
            "time=$time, " +
            "duration=$duration, " +
            "url=$url" +
            ")"
    }
}
