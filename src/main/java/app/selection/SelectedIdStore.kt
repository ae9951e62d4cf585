/*
 * Contract for a selected id: selectId sets it, observeSelectedId emits nullable values.
 */
package app.selection

import kotlinx.coroutines.flow.Flow

interface SelectedIdStore {
    fun observeSelectedId(): Flow<String?>
    fun selectId(id: String)
}
