/*
 * Extensions give how long ago a Date was, in milliseconds or in whole truncated seconds, by
 * comparing it with a new Date taken now.
 */
package com.comcast.helio.performance

import java.util.Date
import java.util.concurrent.TimeUnit

fun Date.millisSince(): Long = this.elapsedMillis()
fun Date.secondsSince(): Long = this.elapsedSeconds()
private fun Date.elapsedMillis(): Long = Date().elapsedMillis(this)
private fun Date.elapsedSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this.elapsedMillis())

private fun Date.elapsedMillis(since: Date): Long {
    val sinceMillis: Long = since.time
    val nowMillis: Long = this.time
    // A Date now or in the future counts as 0 elapsed, never a negative value.
    if (nowMillis <= sinceMillis) return 0

    return nowMillis - sinceMillis
}
