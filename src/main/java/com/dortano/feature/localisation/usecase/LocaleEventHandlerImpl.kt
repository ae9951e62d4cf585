/*
 * Maps a persona change event to an optional analytics event and a matching in-app notification,
 * or to no action at all.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.localisation.PersonaChangeType
import com.dortano.feature.localisation.ResetNotifications
import com.dortano.feature.localisation.analytics.PortabilityEvent
import inappnotifications.NotificationController

internal class LocaleEventHandlerImpl(
    private val notification: NotificationController,
    private val notificationProvider: ResetNotifications,
    private val analytics: AnalyticsListener,
) : LocaleEventHandler {

    /**
     * Because this when is used as an expression, it must cover every case, so a new
     * PersonaChangeType value has to be handled here before the code compiles.
     */
    override fun handle(params: Params) = when (params.event.roamingChangeEvent) {
        PersonaChangeType.RETURNING_HOME -> {
            // Analytics fire only when the origin is non-null, but the notification is shown
            // either way.
            params.origin?.let {
                analytics.onEvent(PortabilityEvent.WelcomeHomeNotificationShown(it))
            }
            notification.showNotification(notification = notificationProvider.createResetConfirmNotification())
        }

        PersonaChangeType.LEAVING_HOME -> {
            params.origin?.let {
                analytics.onEvent(PortabilityEvent.TravellingNotificationShown(it))
            }

            notification.showNotification(notification = notificationProvider.createResetWarningNotification())
        }

        // AWAY and a null change type do nothing.
        PersonaChangeType.AWAY -> Unit
        null -> Unit
    }
}
