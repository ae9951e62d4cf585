package com.dortano.feature.mainnavigation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.repository.NavigationEventChannel
import kotlinx.coroutines.flow.Flow
import navigation.MainBottomNavigationEvent

/**
 * Default implementation of [MainBottomNavigationEventsUseCase].
 *
 * @param mainBottomNavigationEventsRepository Repository that returns main bottom navigation events stream.
 */
@Instrumented
class MainBottomNavigationEventsUseCaseImpl(
    private val mainBottomNavigationEventsRepository: NavigationEventChannel,
) : MainBottomNavigationEventsUseCase {

    /**
     * Exposes the channel's events unchanged; buffering and replay depend on the
     * NavigationEventChannel.
     */
    override fun invoke(): Flow<MainBottomNavigationEvent> =
        mainBottomNavigationEventsRepository.events
}
