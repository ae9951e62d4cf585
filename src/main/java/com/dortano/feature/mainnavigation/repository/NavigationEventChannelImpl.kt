/*
 * Backs the channel with one shared flow, whose events reach every collector active at emit time.
 */
package com.dortano.feature.mainnavigation.repository

import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class NavigationEventChannelImpl : NavigationEventChannel {

    /**
     * There is no replay or buffer, so events emitted while nothing collects are dropped.
     */
    private val mutableEvents = MutableSharedFlow<MainBottomNavigationEvent>()

    override suspend fun emit(event: MainBottomNavigationEvent) {
        mutableEvents.emit(event)
    }

    override val events: Flow<MainBottomNavigationEvent> = mutableEvents
}
