/*
 * Handles a product-page error by emitting an offline notification from the IO dispatcher. The
 * notification receives two callbacks: one queues navigation to the downloads tab in the
 * navigation state, and the other runs the caller's retry action.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.offlinenotification.OfflineNotificationProvider
import com.dortano.ui.core.ConsumableEvent
import notificationevents.InAppNotificationEvents
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.pdp2.PdpStateDelegation

@Instrumented
internal class ShowOfflineNotificationImpl(
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val offlineNotificationBuilder: OfflineNotificationProvider,
    private val dispatcherProvider: DispatcherProvider,
) : PdpErrorHandler {

    override suspend fun handle(state: PdpStateDelegation, retryAction: () -> Unit) {
        withContext(dispatcherProvider.io()) {
            inAppNotificationEvents.emit(
                offlineNotificationBuilder
                    .invoke(true, { updateState(state) }, retryAction),
            )
        }
    }

    /**
     * Runs only when the notification invokes the callback it was given. It writes a new
     * navigateToDownloadsTab event and copies every other navigation field unchanged.
     */
    private fun updateState(state: PdpStateDelegation) {
        state.navigationState.update {
            it.copy(
                navigateToDownloadsTab = ConsumableEvent(Unit),
            )
        }
    }
}
