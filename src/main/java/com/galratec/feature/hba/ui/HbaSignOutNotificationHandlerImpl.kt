/*
 * Shows a persistent, touch-dismissable error notification with an assertive announcement when the
 * eligibility use case allows it. It then records the attempt on every call. A per-instance
 * MutableStateFlow tracks whether that notification is on screen: showNotificationIfNecessary sets
 * it before posting, and the notification's onDismiss clears it. checkForNotificationBeforeAction
 * reads the flag, so that with accessibility enabled a caller's action waits until the
 * notification is gone.
 */
package com.galratec.feature.hba.ui

import accessibility.AccessibilityStateProvider
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent
import com.galratec.feature.hba.usecase.MarkHbaSignedOutNotificationShownUseCase
import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import notifications.InAppNotificationEvents

internal class HbaSignOutNotificationHandlerImpl(
    private val analytics: AnalyticsListener,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val shouldShowHbaSignedOutNotificationUseCase: ShouldShowHbaSignedOutNotificationUseCase,
    private val markHbaSignedOutNotificationShownUseCase: MarkHbaSignedOutNotificationShownUseCase,
    private val accessibilityManager: AccessibilityStateProvider
) : HbaSignOutNotificationHandler {
    /**
     * Starts false, so actions run at once until a notification has been shown. It is true from
     * just before posting until onDismiss runs.
     */
    private val notificationShown = MutableStateFlow(false)

    override suspend fun checkForNotificationBeforeAction(suspendAction: suspend () -> Unit) {
        // With accessibility on, wait until the shown notification is dismissed before running the action
        if (accessibilityManager.isEnabled() && notificationShown.value) {
            // filter skips true values and take(1) ends collection at the first false, so
            // suspendAction runs exactly once and the caller suspends until dismissal. A StateFlow
            // replays its current value, so a dismissal just before collecting still runs the
            // action immediately.
            notificationShown.filter { shown -> !shown }.take(1).collect {
                suspendAction()
            }
        } else {
            // Without accessibility, or with no notification showing, the action runs immediately
            // in the caller's coroutine.
            suspendAction()
        }
    }

    override suspend fun showNotificationIfNecessary() {
        if (shouldShowHbaSignedOutNotificationUseCase()) {
            // Set before posting, so actions checked from this point on wait for the dismissal.
            notificationShown.value = true
            analytics.onEvent(HbaNotificationAnalyticsEvent.HbaSignOutNotificationShown)
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.Resource(LabelStringIds.v4),
                    timeout = InAppNotification.Timeout.Persistent,
                    dismissOnTouch = true,
                    onDismiss = InAppNotification.OnDismiss { _ ->
                        notificationShown.value = false
                    },
                    announcement = InAppNotification.Announcement.Assertive
                )
            )
        }
        // Runs whether or not the notification was shown on this call.
        markHbaSignedOutNotificationShownUseCase()
    }
}
