/*
 * Producers suspend in emit to publish bottom navigation events, which observers receive by
 * collecting events.
 */
package com.dortano.feature.mainnavigation.repository

import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.Flow

interface NavigationEventChannel {

    val events: Flow<MainBottomNavigationEvent>

    suspend fun emit(event: MainBottomNavigationEvent)
}
