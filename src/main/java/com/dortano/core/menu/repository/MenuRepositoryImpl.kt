/*
 * Implements MenuRepository with two collaborators. Saves go directly to MenuStore, not through
 * the Store's fetcher. Observation reads from the Store5 menu store.
 */
package com.dortano.core.menu.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.store.MenuStore
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import com.dortano.core.menu.models.Menu
import org.mobilenativefoundation.store.store5.Store

@Instrumented
public class MenuRepositoryImpl(
    private val menuStore: Store<Unit, Menu>,
    private val menuDataStore: MenuStore,
) : MenuRepository {
    override suspend fun saveMenu(menu: Menu) {
        menuDataStore.saveMenu(menu)
    }

    /**
     * The FetchMode becomes a store request, and loading states are dropped. Each response is
     * reduced to its data or null, and repeated equal values are suppressed.
     */
    override fun observeMenu(storeReadStrategy: FetchMode): Flow<Menu?> = menuStore.stream(storeReadStrategy.toStoreRequest(Unit))
        .filterLoading()
        .dataValueOrNull()
        .distinctUntilChanged()
}
