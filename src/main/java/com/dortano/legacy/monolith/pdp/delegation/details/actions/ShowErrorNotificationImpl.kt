/*
 * Shows a persistent in-app error notification with retry and cancel buttons, but only while the
 * network is reported connected. When offline, the call returns without showing anything or
 * invoking the retry.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import kotlinx.coroutines.flow.first
import inappnotifications.NotificationController
import app.channel.events.ActionError

class ShowErrorNotificationImpl(
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val inAppNotificationEvents: NotificationController,
) : ShowErrorNotification {
    /**
     * Reads only the first value the use case emits; a false or null value counts as offline.
     */
    private suspend fun isNetworkConnected(): Boolean = isNetworkConnectedUseCase.invoke().first() == true

    override suspend fun show(error: ActionError, retryAction: () -> Unit) {
        if (isNetworkConnected()) {
            // The notification stays until a button is pressed. Retry runs the caller's action,
            // and cancel dismisses with no action.
            val notification = InAppNotification(
                icon = InAppNotification.Icon.Default,
                message = InAppNotification.Label.StringResource(messageResIdFor(error)),
                timeout = InAppNotification.Timeout.Persistent,
                primaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.retry),
                    action = retryAction,
                ),
                secondaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.cancel),
                ),
            )
            inAppNotificationEvents.showNotification(notification)
        }
    }

    /**
     * Covers both error kinds with no else branch, so a new ActionError subtype needs a message
     * here.
     */
    private fun messageResIdFor(error: ActionError) = when (error) {
        is ActionError.ExceptionError -> LabelStringIds.genericError
        is ActionError.NetworkError -> LabelStringIds.networkError
    }
}
