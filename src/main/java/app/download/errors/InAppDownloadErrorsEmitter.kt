package app.download.errors

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

/**
 * Shows the downloads' generic error as an in-app notification (a download that cannot be played
 * here, such as while a cast session is active).
 */
internal class InAppDownloadErrorsEmitter(
    private val inAppNotificationEvents: NotificationController,
) : DownloadErrorsInAppNotificationEmitter {
    override fun show() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.downloadsErrorGeneric),
            ),
        )
    }
}
