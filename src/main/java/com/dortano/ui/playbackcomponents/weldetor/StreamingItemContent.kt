/*
 * Renders one lazy-list row by calling settingCell for cells[index], with the shared style, select
 * callback and label.
 */
package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.o2_2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class StreamingItemContent(
    private val cells: List<StreamingSetting.Cell>,
    private val density: o2_2,
    private val spacingPx: Int,
    private val allCells: List<StreamingSetting.Cell>,
    private val style: SettingsListStyle,
    private val onSelect: (StreamingSetting.Cell) -> Unit,
    private val label: String
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The position goes out one-based, and the total comes from allCells rather than cells, so
        // index 0 with 5 allCells is sent as 1 of 5.
        settingCell(
            cell = cells[index],
            style = style,
            spacing = density.b1(spacingPx),
            onSelect = onSelect,
            index = index + 1,
            size = allCells.size,
            label = label
        )
    }
}
