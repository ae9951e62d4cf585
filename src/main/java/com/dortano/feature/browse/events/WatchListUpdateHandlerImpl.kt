/*
 * Turns a watch-list change into a recorded refresh policy event by passing the WatchListUpdate
 * event's value to RefreshPolicyRepository. Nothing else is updated.
 */
package com.dortano.feature.browse.events

import app.catalog.model.RefreshPolicy
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RefreshPolicyRepository

@Instrumented
public class WatchListUpdateHandlerImpl(
    private val refreshPolicyRepository: RefreshPolicyRepository
) : WatchListUpdateHandler {

    override suspend fun updateWatchList() {
        refreshPolicyRepository.recordRefreshPolicyEvent(RefreshPolicy.RefreshEvent.WatchListUpdate.value)
    }
}
