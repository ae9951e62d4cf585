/*
 * Models one group of streaming options for a SettingType: its cells, a maxUnfoldedCells count,
 * and for each cell an id, language, description, selection state and priority.
 */
package com.dortano.ui.playbackcomponents.weldetor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class StreamingSetting(
    val settingType: SettingType,
    val cells: List<Cell>,
    val maxUnfoldedCells: Int,
) {

    @Instrumented
    data class Cell(
        val id: Int,
        val languageCode: String?,
        val hasAudioDescription: Boolean = false,
        val description: String,
        val isSelected: Boolean,
        val priority: Int = 0,
    ) {
        /**
         * Computed on each read by comparing id with PLACEHOLDER_CELL_ID; as a body property it is
         * left out of equals, hashCode and copy.
         */
        val isPlaceholderId: Boolean
            get() = id == PLACEHOLDER_CELL_ID

        companion object {

            /**
             * Id that marks a placeholder cell.
             */
            const val PLACEHOLDER_CELL_ID = -1111
        }
    }
}
