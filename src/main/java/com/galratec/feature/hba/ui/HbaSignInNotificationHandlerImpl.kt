/*
 * Shows a sign-in notification through a shared showNotificationIfNecessary helper, with a
 * learn-more action that opens a URL taken from config. The public method returns at once, because
 * all work is launched on applicationScope and so outlives the caller. The helper receives several
 * inputs: the eligibility use case, labels, analytics, the shown event, a fresh start-aligned
 * styling and two callbacks. The action callback opens the learn-more URL, and the onShown
 * callback records that the notification was shown. Neither callback blocks the helper, since each
 * one launches its own coroutine on applicationScope.
 */
package com.galratec.feature.hba.ui

import android.content.Context
import android.net.Uri
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent
import com.galratec.feature.hba.usecase.MarkHbaSignedInNotificationShownUseCase
import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase as ShouldShowHbaSignedInNotificationUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification.InAppNotificationStyling.MessageAlignment
import com.dortano.feature.inappnotifications.InAppNotification.InAppNotificationStyling.WindowSizeStyling
import com.dortano.ui.core.util.extensions.openUrl
import com.dortano.ui.labels.Labels
import provider.ConfigsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log
import inappnotifications.NotificationController as InAppNotificationEvents

internal class HbaSignInNotificationHandlerImpl(
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val configs: ConfigsProvider,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val shouldShowHbaSignedInNotificationUseCase: ShouldShowHbaSignedInNotificationUseCase,
    private val markHbaSignedInNotificationShownUseCase: MarkHbaSignedInNotificationShownUseCase
) : HbaSignInNotificationHandler {
    /**
     * Start-aligned text (the styling holds no arrow setting); a new instance is built for each
     * notification.
     */
    private fun windowSizeStyling() = WindowSizeStyling(
        inAppMessageAlignment = MessageAlignment.Start,
    )

    /**
     * Fire-and-forget: it returns before the URL is read or opened, and the work runs on
     * applicationScope rather than the caller's scope.
     */
    private fun openLearnMoreUrl() {
        applicationScope.launch {
            // The URL is read from config each time the action fires, not when the handler is
            // built.
            val learnMoreUrl = configs.get().hbaConfig().learnMoreUrl
            // An empty or whitespace-only URL is only logged, and nothing is opened.
            if (!learnMoreUrl.isBlank()) {
                // A failure to open comes back as a failed result and is logged with the URL, not
                // rethrown.
                context.openUrl(Uri.parse(learnMoreUrl)).onFailure { throwable ->
                    Log.warn(throwable) { "Hba: Failed to open learn more URL: $learnMoreUrl" }
                }
            } else {
                Log.warn { "Hba: Learn more URL is blank" }
            }
        }
    }

    override fun showNotificationIfNecessary() {
        applicationScope.launch {
            // Only inputs and callbacks are built here. onShown starts a separate coroutine, so
            // marking the notification as shown does not run inside the helper's callback.
            showNotificationIfNecessary(
                shouldShowHbaSignedInNotificationUseCase = shouldShowHbaSignedInNotificationUseCase,
                inAppNotificationEvents = inAppNotificationEvents,
                labels = labels,
                analytics = analytics,
                analyticsEvent = HbaNotificationAnalyticsEvent::HbaSignInNotificationShown,
                action = { openLearnMoreUrl() },
                onShown = {
                    applicationScope.launch {
                        markHbaSignedInNotificationShownUseCase.execute()
                    }
                },
                styling = windowSizeStyling()
            )
        }
    }
}
