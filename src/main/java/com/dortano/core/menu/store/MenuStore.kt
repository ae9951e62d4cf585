package com.dortano.core.menu.store

import kotlinx.coroutines.flow.Flow
import com.dortano.core.menu.models.Menu

/**
 * Provides access to save and observe the menu.
 */
public interface MenuStore {

    /**
     * Save the menu to persistent storage.
     *
     * @param menu The menu to be saved.
     */
    public suspend fun saveMenu(menu: Menu)

    /**
     * Creates a flow observing the cached menu data.
     *
     * @return A [Flow] that emits a menu response or null if none exists.
     */
    public fun observeMenu(): Flow<Menu?>

}
