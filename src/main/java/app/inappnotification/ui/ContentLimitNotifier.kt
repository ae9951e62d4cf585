/*
 * Contract for announcing that content exceeds a limit, with an optional dismiss callback.
 */
package app.inappnotification.ui

interface ContentLimitNotifier {
    fun showContentExceedsLimitNotification(onDismiss: (() -> Unit)? = null)
}
