/*
 * Builds a Session from an ad-break listener and stores maxDuration as an absolute epoch-second
 * deadline.
 */
package app.jwt

import fs.AdBreakListener
import java.time.Instant

private fun epochSecondsFromNow(secondsInFuture: Long?): Long =
    if (secondsInFuture == null) {
        // A missing duration becomes 0, not a time.
        0
    } else {
        Instant.now().plusSeconds(secondsInFuture).epochSecond
    }

fun AdBreakListener.toSession(): Session =
    Session(
        sessionId = sessionId,
        breakId = breakId,
        maxDuration = epochSecondsFromNow(maxDurationSeconds?.toLong()),
    )
