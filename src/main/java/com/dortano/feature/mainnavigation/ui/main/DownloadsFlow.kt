/*
 * Turns a flow of MainUiState into a Boolean flow, mapping each state through a new
 * DownloadsMapCollector whenever it is collected.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadsFlow(private val source: Flow<MainUiState>) : Flow<Boolean> { override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect(DownloadsMapCollector(collector)) } }
