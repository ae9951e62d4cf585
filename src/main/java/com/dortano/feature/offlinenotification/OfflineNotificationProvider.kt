/*
 * Builds the offline InAppNotification from a retry flag, an optional downloads callback and a
 * retry action.
 */
package com.dortano.feature.offlinenotification

import com.dortano.feature.inappnotifications.InAppNotification

interface OfflineNotificationProvider {
    operator fun invoke(
        showTryAgain: Boolean,
        navigateToDownloadsAction: (() -> Unit)?,
        retryAction: () -> Unit,
    ): InAppNotification
}
