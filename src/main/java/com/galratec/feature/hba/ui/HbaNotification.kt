/*
 * Asks the suspend use case first, then builds one persistent notice and hands it to the
 * controller. The title is resolved to text once and reused for both the notice and the shown
 * event, while the message and button labels are passed as resource ids. Each button logs its
 * click and hides the notice itself. The shown event and onShown follow right after the show
 * request, not after any click.
 */
package com.galratec.feature.hba.ui

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.inappnotifications.InAppNotification.InAppNotificationStyling
import com.dortano.feature.inappnotifications.InAppNotification.InAppNotificationStyling.WindowSizeStyling
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent
import core.usecase.SuspendUseCase
import com.dortano.analytics.api.AnalyticsEvent
import inappnotifications.NotificationController
import resources.R

/**
 * Shows the home-based authentication notice when [shouldShowHbaSignedInNotificationUseCase]
 * allows it: its title and message, a "learn more" button that runs [action] and a dismiss
 * button, each click tracked. Once shown, [analyticsEvent] is sent with the notice's title and
 * [onShown] runs; when the notice is not due, nothing happens.
 */
internal suspend fun showNotificationIfNecessary(
    shouldShowHbaSignedInNotificationUseCase: SuspendUseCase<Boolean>,
    inAppNotificationEvents: NotificationController,
    labels: Labels,
    analytics: AnalyticsListener,
    analyticsEvent: (String) -> AnalyticsEvent,
    action: () -> Unit,
    onShown: () -> Unit,
    styling: WindowSizeStyling,
) {
    // A false answer returns before any label lookup, so neither the shown event nor onShown
    // happens.
    if (!shouldShowHbaSignedInNotificationUseCase()) return
    val title = labels.getString(R.string.hbaSignedInTitle)
    // With a persistent timeout, only the two buttons hide it, and the same styling for all three
    // window sizes keeps its look fixed.
    inAppNotificationEvents.showNotification(
        InAppNotification(
            icon = InAppNotification.Icon.Information,
            title = InAppNotification.Label.Text(title),
            message = InAppNotification.Label.StringResource(R.string.hbaSignedInMessage),
            timeout = InAppNotification.Timeout.Persistent,
            primaryButton = InAppNotification.Button.Callback(InAppNotification.Label.StringResource(R.string.hbaLearnMore)) {
                analytics.onEvent(HbaNotificationAnalyticsEvent.HbaNotificationClickEvent.LearnMoreClicked)
                // Hidden before action runs, so action starts with the notice already gone.
                inAppNotificationEvents.hideNotification()
                action()
            },
            secondaryButton = InAppNotification.Button.Callback(InAppNotification.Label.StringResource(LabelStringIds.dismiss)) {
                analytics.onEvent(HbaNotificationAnalyticsEvent.HbaNotificationClickEvent.DismissClicked)
                inAppNotificationEvents.hideNotification()
            },
            inAppNotificationStyling = InAppNotificationStyling(compact = styling, medium = styling, expanded = styling),
        ),
    )
    analytics.onEvent(analyticsEvent(title))
    onShown()
}
