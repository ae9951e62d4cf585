/*
 * Holds the selected tab position and notifies a single optional listener on every assignment,
 * even when the position is unchanged.
 */
package com.dortano.legacy.monolith.pdp.epoxy

class TabSelectionManager {

    private var onSelectedListener: (() -> Unit)? = null

    var selectedPosition: Int = 0
        private set(position) {
            field = position
            onSelectedListener?.invoke()
        }

    fun selectPosition(position: Int) {
        selectedPosition = position
    }

    fun setOnSelectedListener(listener: (() -> Unit)?) {
        onSelectedListener = listener
    }
}
