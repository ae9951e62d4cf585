/*
 * Publishes a selected item string and exposes the current selection as a flow.
 */
package com.dortano.feature.browse.repository

import kotlinx.coroutines.flow.Flow

interface SelectedItemStore {
    fun selectItem(selectedItem: String)

    fun observeSelectedItem(): Flow<String?>
}
