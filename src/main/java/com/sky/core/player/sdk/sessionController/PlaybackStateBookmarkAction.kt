/*
 * When invoked, saves a bookmark at the controller's current playback position through its
 * bookmark service. The first callback logs the save, and the second turns a failure into a
 * warning. The position is then reported as set.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.OvpException

internal class PlaybackStateBookmarkAction(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        // The position is read once, so the saved bookmark and the reported position are always
        // the same value.
        val currentPositionInMilliseconds = controller.currentPositionInMilliseconds
        controller.bookmarkService.setBookmark(
            controller.sessionItem,
            controller.sessionMetadata,
            currentPositionInMilliseconds,
            Completable(
                {
                    CvLog.d(tag = controller.tag, message = PlaybackStateBookmarkLogMessage)
                },
                { e ->
                    val code = if (e.cause is OvpException) {
                        (e.cause as OvpException).statusCode.toString()
                    } else {
                        "BMC"
                    }
                    // The warning code is the OvpException status code when that is the error's
                    // cause, so a cause with status 404 gives "404". Any other cause gives the
                    // fixed code BMC.
                    controller.notifyWarning(code, "playbackStateChange bookmark failed")
                },
            ),
        )
        // This runs as soon as setBookmark returns, whatever either callback reports.
        controller.notifyOnBookmarkSet(currentPositionInMilliseconds)
    }
}
