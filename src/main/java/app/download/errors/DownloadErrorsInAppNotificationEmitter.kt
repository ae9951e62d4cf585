package app.download.errors

/**
 * Shows the in-app error notice for a download that can't be played here: downloads don't play
 * while a cast session is active.
 */
interface DownloadErrorsInAppNotificationEmitter {
    fun show()
}
