/*
 * Assembles the offline in-app notification: default icon, offline message and a Persistent
 * timeout. The optional downloads callback decides the primary button and the retry flag decides
 * the secondary one, so each argument shapes exactly one button.
 */
package com.dortano.feature.offlinenotification

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds

internal class DefaultOfflineNotificationProvider : OfflineNotificationProvider {

    private fun buildDownloadsAction(navigateToDownloadsAction: () -> Unit): InAppNotification.Button =
        InAppNotification.Button.Dismiss(
            InAppNotification.Label.StringResource(LabelStringIds.offlineNotificationGoToDownloads),
            navigateToDownloadsAction,
        )

    /**
     * A non-null callback gives a Dismiss button labelled go-to-downloads that carries it. A null
     * callback falls back to a Dismiss button with only the dismiss label and no action.
     */
    private fun buildNavigationAction(navigateToDownloadsAction: (() -> Unit)?): InAppNotification.Button =
        navigateToDownloadsAction?.let { buildDownloadsAction(it) }
            ?: InAppNotification.Button.Dismiss(InAppNotification.Label.StringResource(LabelStringIds.offlineNotificationDismiss))

    private fun buildRetryAction(retryAction: () -> Unit): InAppNotification.Button =
        InAppNotification.Button.Callback(
            InAppNotification.Label.StringResource(LabelStringIds.offlineNotificationTryAgain),
            retryAction,
        )

    /**
     * When showTryAgain is false, the notification has no secondary button and retryAction goes
     * unused.
     */
    private fun buildRetryActionIfShown(showTryAgain: Boolean, retryAction: () -> Unit): InAppNotification.Button? =
        if (showTryAgain) {
            buildRetryAction(retryAction)
        } else {
            null
        }

    override fun invoke(
        showTryAgain: Boolean,
        navigateToDownloadsAction: (() -> Unit)?,
        retryAction: () -> Unit,
    ): InAppNotification = InAppNotification(
        icon = InAppNotification.Icon.Default,
        message = InAppNotification.Label.StringResource(LabelStringIds.offlineNotificationMessage),
        timeout = InAppNotification.Timeout.Persistent,
        primaryButton = buildNavigationAction(navigateToDownloadsAction),
        secondaryButton = buildRetryActionIfShown(showTryAgain, retryAction),
    )
}
