/*
 * Forwards, for each MainUiState, whether its selected tab's section is Downloads.
 */
package com.dortano.feature.mainnavigation.ui.main

import sections.ContentSection
import kotlinx.coroutines.flow.FlowCollector

/**
 * With no selected tab, the safe call gives null, so false is emitted.
 */
internal class DownloadsMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<MainUiState> { override suspend fun emit(value: MainUiState) { val tab = value.bottomTabs.selectedTab; val isDownloads = tab?.section == ContentSection.Downloads; collector.emit(isDownloads) } }
