/*
 * Keeps the latest selected item in a shared flow that replays one value, so every new collector
 * immediately receives the most recent selection.
 */
package com.dortano.feature.browse.repository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SelectedItemStoreImpl : SelectedItemStore {
    private val selectedItemEvents =
        MutableSharedFlow<String>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private val selectedItemFlow = selectedItemEvents.asSharedFlow()

    override fun selectItem(selectedItem: String) {
        // With DROP_OLDEST, tryEmit never fails; a newer selection replaces the buffered one
        // without suspending.
        selectedItemEvents.tryEmit(selectedItem)
    }

    /**
     * Nothing is emitted until selectItem is first called, so collectors wait until then.
     */
    override fun observeSelectedItem(): SharedFlow<String> = selectedItemFlow
}
