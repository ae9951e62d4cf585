/*
 * Forwards the bottom-navigation trigger event from the use case params to the navigation event
 * channel, adding no logic of its own.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.mainnavigation.repository.NavigationEventChannel
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationTriggerEventUseCase

internal class MainBottomNavigationTriggerEventUseCaseImpl(
    private val mainBottomNavigationEventsRepository: NavigationEventChannel,
) : MainBottomNavigationTriggerEventUseCase {
    override suspend fun invoke(params: MainBottomNavigationTriggerEventUseCase.Params) {
        mainBottomNavigationEventsRepository.emit(event = params.event)
    }
}
