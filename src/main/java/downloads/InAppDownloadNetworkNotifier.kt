package downloads

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController

/**
 * Shows the downloads' network prompt (a network not allowed for downloads) as an in-app
 * notification with the mobile-restricted labels; it stays until one of its two buttons is pressed:
 * the download button runs [onContinue], the cancel button [onClose]. A remembered download quality
 * is told with a notice of its own.
 */
internal class InAppDownloadNetworkNotifier(
    private val inAppNotificationEvents: NotificationController,
) : DownloadInAppNotificationEmitter {
    override fun show(onClose: () -> Unit, onContinue: () -> Unit) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Information,
                title = InAppNotification.Label.StringResource(LabelStringIds.mobileRestrictedDialogTitle),
                message = InAppNotification.Label.StringResource(LabelStringIds.mobileRestrictedDialogMessage),
                timeout = InAppNotification.Timeout.Persistent,
                primaryButton = InAppNotification.Button.Callback(
                    label = InAppNotification.Label.StringResource(LabelStringIds.downloadCta),
                    action = { onContinue() },
                ),
                secondaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.cancel),
                    action = { onClose() },
                ),
            ),
        )
    }

    override fun emitQualityRememberedNotification() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Information,
                message = InAppNotification.Label.StringResource(LabelStringIds.downloadQualityRemembered),
            ),
        )
    }
}
