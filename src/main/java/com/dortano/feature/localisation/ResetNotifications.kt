/*
 * Builds the reset flow's warning and confirmation in-app notifications. Both use the information
 * icon and the default timed timeout, and each call returns a new instance.
 */
package com.dortano.feature.localisation

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds

internal class ResetNotifications {
    fun createResetWarningNotification(): InAppNotification =
        InAppNotification(
            icon = InAppNotification.Icon.Information,
            message = InAppNotification.Label.StringResource(LabelStringIds.resetWarningMessage),
            timeout = InAppNotification.Timeout.Timed.Default,
        )

    /**
     * Differs from the warning only in its message label.
     */
    fun createResetConfirmNotification(): InAppNotification =
        InAppNotification(
            icon = InAppNotification.Icon.Information,
            message = InAppNotification.Label.StringResource(LabelStringIds.resetConfirmMessage),
            timeout = InAppNotification.Timeout.Timed.Default,
        )
}
