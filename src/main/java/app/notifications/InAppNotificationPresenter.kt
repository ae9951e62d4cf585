/*
 * Turns a reported title into an error-icon in-app notification. onTitle fills the
 * assetTitleMessage label's TITLE placeholder with the title, passes the title through the
 * truncator and sends the result to the notification controller.
 */
package app.notifications

import app.accessibility.TitleTruncator
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import inappnotifications.NotificationController

internal class InAppNotificationPresenter(
    private val inAppNotificationEvents: NotificationController,
    private val inAppNotificationAssetTitleFormatter: TitleTruncator,
    private val labels: Labels,
) : NotificationTitleListener {
    override fun onTitle(title: String) {
        val formattedTitle = title.formattedTitle(LabelStringIds.assetTitleMessage)
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(formattedTitle),
        )
        inAppNotificationEvents.showNotification(notification)
    }

    // The formatter gets the length of the message built with the full title.
    private fun String.formattedTitle(messageResId: Int): String {
        val fullMessage = formatMessage(messageResId, this)
        val maxLength = fullMessage.length
        // The label is formatted twice, so the message shown holds the title exactly as
        // truncateTitle returns it, never the original.
        return formatMessage(messageResId, inAppNotificationAssetTitleFormatter.truncateTitle(this, maxLength))
    }

    /**
     * Looks up the label by id and puts replacement in place of its TITLE placeholder.
     */
    private fun formatMessage(messageResId: Int, replacement: String): String {
        return labels.getFormattedString(
            messageResId,
            "TITLE" to replacement,
        )
    }

    companion object
}
