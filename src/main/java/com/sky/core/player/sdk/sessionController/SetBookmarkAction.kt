/*
 * When invoked, works out an end-of-stream bookmark from the current position and the end of the
 * seekable range. For download items it also uses the start of credits. It saves that bookmark
 * through the bookmark service and then reports it as set.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.DownloadSessionItem

internal class SetBookmarkAction(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        val currentPositionInMilliseconds = controller.currentPositionInMilliseconds
        // This is null for any item that is not a DownloadSessionItem, so the computation gets no
        // credits position.
        val startOfCreditsInMilliseconds = (controller.sessionItem as? DownloadSessionItem)?.startOfCreditsInMilliseconds
        val endOfStreamBookmark = controller.computeEndOfStreamBookmark(
            currentPositionInMilliseconds,
            controller.currentSeekableTimeRange.end,
            startOfCreditsInMilliseconds,
        )

        // A successful save does nothing. A failure warns with code BMC and the error's message,
        // or a fallback text when the message is null.
        controller.bookmarkService.setBookmark(
            controller.sessionItem,
            controller.sessionMetadata,
            endOfStreamBookmark,
            Completable(
                { },
                { e -> controller.notifyWarning("BMC", e.message ?: "Failed to set bookmark") },
            ),
        )
        // The computed bookmark is reported, not the raw position, once setBookmark returns.
        controller.notifyOnBookmarkSet(endOfStreamBookmark)
    }
}
