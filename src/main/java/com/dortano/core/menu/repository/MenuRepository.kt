/*
 * Defines how a menu is saved and how it is observed as a flow, with reads shaped by a FetchMode.
 */
package com.dortano.core.menu.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import com.dortano.core.menu.models.Menu

@Instrumented
public interface MenuRepository {
    public suspend fun saveMenu(menu: Menu)

    public fun observeMenu(storeReadStrategy: FetchMode): Flow<Menu?>
}
