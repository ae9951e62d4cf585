/*
 * Forwards only MainBottomNavigationEvent.Navigate values downstream; any other value, null
 * included, is dropped without notice.
 */
package com.dortano.feature.search.ui.screens.search

import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MainBottomNavigationEvent.Navigate) {
            collector.emit(value)
        }
    }
}
