package com.dortano.player.repository

/**
 * Holds the current selected index, id and title.
 */
internal class SelectionStateImpl : SelectionState {
    /**
     * Plain vars with no synchronisation, so callers must not write from several threads at once.
     */
    override var selectedIndex: Int = 0
    override var selectedId: String? = null
    override var title: String? = null
}
