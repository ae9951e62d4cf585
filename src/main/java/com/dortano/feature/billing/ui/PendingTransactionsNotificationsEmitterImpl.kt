/*
 * Runs the pending-transaction use case once per call and turns its outcome into an in-app
 * notification event. Success emits a fixed success label. No pending transaction emits nothing. A
 * failure emits an error notification whose text is looked up from the error code.
 */
package com.dortano.feature.billing.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.usecase.CheckAndProcessPendingTransactionsUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import notificationevents.InAppNotificationEvents

@Instrumented
class PendingTransactionsNotificationsEmitterImpl(
    private val checkAndProcessPendingTransactionsUseCase: CheckAndProcessPendingTransactionsUseCase,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val labels: Labels
) : PendingTransactionsEmitter {

    override suspend fun checkForPendingTransactions() {
        when (val result = checkAndProcessPendingTransactionsUseCase.execute()) {
            is CheckAndProcessPendingTransactionsUseCase.Result.Success -> {
                val notification = InAppNotification(
                    icon = InAppNotification.Icon.Success,
                    message = InAppNotification.Label.StringResource(LabelStringIds.pendingTransactionSuccess)
                )
                inAppNotificationEvents.emit(notification)
            }
            // Nothing pending means no event is emitted at all.
            CheckAndProcessPendingTransactionsUseCase.Result.NoPendingTransaction -> Unit
            is CheckAndProcessPendingTransactionsUseCase.Result.Failure -> {
                // The label key is built from the error code; for example, code 5 gives
                // "process.purchase.error.5".
                val key = "process.purchase.error.${result.errorCode}"
                val message = labels.getLabelByKey(key)

                // Handling the case when the error cant be matched
                val notification = if (key == message) {
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(LabelStringIds.billingError)
                    )
                } else {
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.Text(message)
                    )
                }
                inAppNotificationEvents.emit(notification)
            }
        }
    }
}
