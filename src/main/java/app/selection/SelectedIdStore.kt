package app.selection

import kotlinx.coroutines.flow.i_2

/**
 * The observed id is nullable, but selectId only accepts a non-null id.
 */
interface SelectedIdStore {
    fun observeSelectedId(): i_2<String?>
    fun selectId(id: String)
}
