/*
 * Implements the billing callbacks by showing in-app notifications. A plan change becomes a
 * success notification whose text comes from BillingUiMessages. An error is first logged and then
 * shown as an error notification.
 */
package com.dortano.feature.billing.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import app.report.ErrorReport
import logging.Log2
import com.dortano.feature.billing.BillingCallbacks
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController as InAppNotificationEvents
import com.dortano.ui.labels.LabelStringIds

@Instrumented
class BillingUiNotifier(
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val billingUiMessages: BillingUiMessages
) : BillingCallbacks {

    override fun onPlanChange(
        planTitle: String?,
        isDowngrade: Boolean,
        isDummyTransaction: Boolean
    ) {
        val message = billingUiMessages.onPlanChange(planTitle, isDowngrade, isDummyTransaction)

        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(message)
            )
        )
    }

    /**
     * Logs at info level with the exception attached.
     */
    override fun onError(message: String?, exception: Throwable?) {
        Log2.info(ErrorReport(), exception) {
            // orDefaultError replaces only null, so a blank message is logged as it is.
            message.orDefaultError()
        }
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = if (!message.isNullOrBlank()) {
                    InAppNotification.Label.Text(message)
                } else {
                    InAppNotification.Label.StringResource(LabelStringIds.defaultBillingError)
                }
            )
        )
    }

    private fun String?.orDefaultError(): String = this ?: "Error in billing"
}
