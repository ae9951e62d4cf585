package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.ConsumableEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending lambda run in a coroutine scope; the scope argument is unused, and the whole effect
 * is a single assignment to the view model's events live data.
 */
@Instrumented
internal class SetTitleDisplayedLambda(
    private val viewModel: PdpViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Re-publishes the current state carrying a one-shot event; stays null when there is no state yet
        viewModel.eventsLiveData.value.let { currentState ->
            currentState?.copy(transitToCollectionsArea = ConsumableEvent(Unit))
        }.also { viewModel.eventsLiveData.value = it }
    }
}
