/*
 * Wraps an upstream navigation flow so that every collection goes through
 * FilteredNavigationCollector, which drops events while accessibility is enabled; the upstream is
 * collected again for each collector.
 */
package com.dortano.feature.search.ui.screens.search

import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredNavigationFlow(
    private val upstream: Flow<MainBottomNavigationEvent>,
    private val viewModel: SearchViewModel,
) : Flow<MainBottomNavigationEvent> {
    override suspend fun collect(collector: FlowCollector<MainBottomNavigationEvent>) {
        upstream.collect(FilteredNavigationCollector(collector, viewModel))
    }
}
