/*
 * Listens to the repository's notification stream and turns entitlement refresh events into a
 * throttled OVP token and account refresh. Nothing happens until init is called, which starts a
 * collector in the given scope on the main dispatcher. The feature flag is checked for each event.
 */
package com.dortano.feature.asyncnotifications

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import notification.AsyncNotifications

public class AsyncMessagesHandler(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val repository: AsyncNotificationsRepository,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val feature: FeatureFlags,
) {
    public fun init() {
        scope.launch(dispatcherProvider.main()) {
            // Each call to init launches another collector, so events would be handled once per
            // call.
            repository.notifications().collect {
                when (it.eventType) {
                    AsyncNotifications.EventType.EntitlementRefresh -> {
                        // The flag is read for each event, so toggling it affects later events
                        // without restarting collection.
                        if (feature.isEnabled(FeatureFlag.ReactiveEntitlementsRefresh)) {
                            refreshOvpTokenAndAccountUseCase(
                                RefreshOvpTokenAndAccountUseCase.Params(isThrottled = true, origin = "AsyncMessagesHandler"),
                            )
                        }
                    }
                    AsyncNotifications.EventType.None -> return@collect
                }
            }
        }
    }

    private companion object
}
