/*
 * Wraps a Boolean flow so each value passes through OfflineCheckCollector, which may run the view
 * model's limited-access check.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineCheckFlow(private val source: Flow<Boolean>, private val viewModel: MainViewModel) : Flow<Boolean> { override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect(OfflineCheckCollector(collector, viewModel)) } }
