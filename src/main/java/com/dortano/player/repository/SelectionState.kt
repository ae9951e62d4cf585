package com.dortano.player.repository

interface SelectionState {

    /**
     * Info about the index of the current selected value.
     */
    var selectedIndex: Int

    /**
     * ID of the current selected value.
     */
    var selectedId: String?

    /**
     * Name of the current selected value.
     */
    var title: String?

    /**
     * Reset the selectedIndex, selectedId and title to initial state.
     */
    fun reset() {
        // Index 0 with null ID and title is the same state a fresh implementation starts in.
        selectedIndex = 0
        selectedId = null
        title = null
    }
}
