/*
 * Passes bottom-navigation events downstream only while the view model's accessibility manager
 * reports accessibility off; while it is on, each event is dropped.
 */
package com.dortano.feature.search.ui.screens.search

import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredNavigationCollector(
    private val collector: FlowCollector<MainBottomNavigationEvent>,
    private val viewModel: SearchViewModel,
) : FlowCollector<MainBottomNavigationEvent> {
    override suspend fun emit(value: MainBottomNavigationEvent) {
        if (!viewModel.accessibilityManager.isAccessibilityEnabled()) {
            collector.emit(value)
        }
    }
}
