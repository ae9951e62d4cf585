package com.dortano.feature.mainnavigation.usecase

import core.usecase.SuspendUseCaseWithParams
import navigation.MainBottomNavigationEvent

/**
 * Sends a bottom navigation event to the screens that observe them.
 */
interface MainBottomNavigationTriggerEventUseCase : SuspendUseCaseWithParams<Unit, MainBottomNavigationTriggerEventUseCase.Params> {
    data class Params(val event: MainBottomNavigationEvent)
}
