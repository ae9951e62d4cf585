package downloads

/**
 * Shows the in-app prompt raised when downloads are not allowed on the current network: [onClose]
 * runs when the prompt is dismissed, [onContinue] when the user chooses to download anyway.
 */
interface DownloadInAppNotificationEmitter {
    fun show(onClose: () -> Unit, onContinue: () -> Unit)

    /** Tells the user that the chosen download quality is remembered for later downloads. */
    fun emitQualityRememberedNotification()
}
